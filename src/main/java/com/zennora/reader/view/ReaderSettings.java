/*
 * A reader settings panel for text size, screen brightness and color styles. The static textsize
 * is shared with the paging text views as their default. It is loaded from the Database key
 * "MyTextViewSize" in the constructor and saved there on each change, then reported through
 * OnEventListener. Each style view carries a comma-separated tag that is posted as an EventStyle
 * on the default EventBus. The brightness SeekBar writes the window's screenBrightness, so the
 * panel's context must be an Activity.
 */
package com.zennora.reader.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvoro.ads.library.utils.Database;
import com.zennora.reader.R;
import com.zennora.reader.event.EventStyle;

import org.greenrobot.eventbus.EventBus;

public class ReaderSettings extends FrameLayout implements View.OnClickListener {
    private OnEventListener onEventListener;
    protected View rootView;
    /**
     * Shared by all instances and read by MyTextView fields when they are created; 50 until a
     * saved value loads.
     */
    public static int textsize = 50;
    protected SeekBar seekbar;
    protected TextView textsizeDel;
    protected TextView textsizeNum;
    protected TextView textsizeAdd;
    protected View style1;
    protected View style2;
    protected View style3;
    protected View style4;
    protected View style5;

    public ReaderSettings(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        int textsizeCache = Database.getInt(context, "MyTextViewSize");
        // A stored 0 means no saved size, so the current static value is kept.
        if (textsizeCache != 0) {
            ReaderSettings.textsize = textsizeCache;
        }
        initView(View.inflate(context, R.layout.layout_reader_settings, this));
    }

    private void initView(View rootView) {
        seekbar = rootView.findViewById(R.id.seekbar);
        textsizeDel = rootView.findViewById(R.id.textsize_del);
        textsizeDel.setOnClickListener(this);
        textsizeNum = rootView.findViewById(R.id.textsize_num);
        textsizeAdd = rootView.findViewById(R.id.textsize_add);
        textsizeAdd.setOnClickListener(this);
        style1 = rootView.findViewById(R.id.style1);
        style1.setOnClickListener(this);
        style2 = rootView.findViewById(R.id.style2);
        style2.setOnClickListener(this);
        style3 = rootView.findViewById(R.id.style3);
        style3.setOnClickListener(this);
        style4 = rootView.findViewById(R.id.style4);
        style4.setOnClickListener(this);
        style5 = rootView.findViewById(R.id.style5);
        style5.setOnClickListener(this);
        textsizeNum.setText(textsize + "");
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean boo) {
                // The progress value goes straight to changeAppBrightness, which divides it by
                // 255.
                changeAppBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.textsize_del) {
            // Steps of 5 with a floor of 40: 45 goes to 40, then stops. The listener is still
            // called when the size did not change.
            if (textsize > 40) {
                textsize = textsize - 5;
                textsizeNum.setText(textsize + "");
                Database.putInt(getContext(), "MyTextViewSize", textsize);
            }
            if (onEventListener != null) {
                onEventListener.onTextSizeChange(textsize);
            }
        } else if (view.getId() == R.id.textsize_add) {
            // Steps of 5 with a ceiling of 80: 75 goes to 80, then stops; as above, the listener
            // fires either way.
            if (textsize < 80) {
                textsize = textsize + 5;
                textsizeNum.setText(textsize + "");
                Database.putInt(getContext(), "MyTextViewSize", textsize);
            }
            if (onEventListener != null) {
                onEventListener.onTextSizeChange(textsize);
            }
        }else if (view.getId() == R.id.style1) {
            styleAction(view);
        }else if (view.getId() == R.id.style2) {
            styleAction(view);
        }else if (view.getId() == R.id.style3) {
            styleAction(view);
        }else if (view.getId() == R.id.style4) {
            styleAction(view);
        }else if (view.getId() == R.id.style5) {
            styleAction(view);
        }
    }

    public void styleAction(View view) {
        // Each style view needs a tag with at least two comma-separated values; the first two are
        // passed on as EventStyle's two arguments.
        String[] colors = view.getTag().toString().split(",");
        EventBus.getDefault().post(new EventStyle(colors[0], colors[1]));
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    // 改变应用亮度
    public void changeAppBrightness(int brightness) {
        // The cast needs an Activity context.
        Window window = ((Activity) getContext()).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 gives control back to the system brightness setting. Other values are clamped so 0
        // and below become 1, then scaled: 128 gives about 0.502.
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        } else {
            if (brightness <= 0) {
                brightness = 1;
            }
            lp.screenBrightness = (brightness) / 255.0f;
        }
        window.setAttributes(lp);
    }

    public interface OnEventListener {
        void onTextSizeChange(int textSize);
    }
}
