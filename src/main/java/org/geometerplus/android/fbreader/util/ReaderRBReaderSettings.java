/*
 * A text-size and brightness panel for the reader. The constructor inflates the settings layout
 * into this FrameLayout and wires its widgets. The saved text size is shown as read from shared
 * preferences. Every seek bar move goes to changeAppBrightness, which rewrites the hosting
 * Activity window's screen brightness.
 */
package org.geometerplus.android.fbreader.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

public class ReaderRBReaderSettings extends FrameLayout implements View.OnClickListener {
    public static int textsize = 50;  //默认字号
    protected View rootView;
    protected SeekBar seekbar;
    public TextView textsizeAdd;
    public TextView textsizeDel;
    public TextView textsizeNum;

    public ReaderRBReaderSettings(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(View.inflate(context, R.layout.layout_fbreader_setting, this));
    }

    private void initView(View view) {
        seekbar = view.findViewById(R.id.seekbar);

        textsizeDel = view.findViewById(R.id.textsize_del);
        textsizeDel.setOnClickListener(this);

        textsizeNum = view.findViewById(R.id.textsize_num);

        textsizeAdd = view.findViewById(R.id.textsize_add);
        textsizeAdd.setOnClickListener(this);

        // Mode 0 is MODE_PRIVATE. The size is stored as a string, so "50" is shown when nothing
        // has been saved.
        SharedPreferences localSp = getContext().getSharedPreferences("ads_12306", 0);
        String textTwlkDataSize = localSp.getString("textsize", "50");
        textsizeNum.setText(textTwlkDataSize);


        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // This runs on every progress change, including ones set from code, where fromUser is
            // false.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //可以调整app亮度
                changeAppBrightness(progress);
            }
        });


    }

    public void styleAction(View view) {

    }


    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {



    }

    /**
     * 调整app亮度
     */
    public void changeAppBrightness(int brightness) {
        // The view's context must be an Activity, otherwise this cast throws ClassCastException.
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if (brightness == -1) {

            // A value of -1f hands brightness back to the system setting.
            lp.screenBrightness = -1f;

        } else {

            // Progress is scaled to the 0 to 1 range. For example, 128 gives 128/255 ≈ 0.50, and 0
            // or below is raised to 1 (≈ 0.004) so the screen never goes fully dark.
            lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;

        }

        // The change takes effect only once the modified params are set back on the window.
        window.setAttributes(lp);

    }

}
