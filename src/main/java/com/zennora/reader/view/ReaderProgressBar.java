/*
 * A reading-progress bar that shows the chapter title and a percentage, and holds a chapter
 * SeekBar and previous/next buttons. User actions go only to the single OnEventListener; with no
 * listener set they are ignored. Dragging reports onProgressChanged with fromTouch false, and
 * releasing reports the final progress once more with fromTouch true.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zennora.reader.R;

public class ReaderProgressBar extends FrameLayout implements View.OnClickListener {
    private OnEventListener onEventListener;
    protected TextView zhangTitle;
    protected TextView zhangProgress;
    protected TextView shangZhang;
    protected SeekBar zhangSeekbar;
    protected TextView xiaZhang;
    protected View rootView;

    public ReaderProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(View.inflate(context, R.layout.layout_reader_progressbar, this));
    }

    private void initView(View rootView) {
        zhangTitle = rootView.findViewById(R.id.zhang_title2);
        zhangProgress = rootView.findViewById(R.id.zhang_progress2);
        shangZhang = rootView.findViewById(R.id.shang_zhang2);
        zhangSeekbar = rootView.findViewById(R.id.zhang_seekbar2);
        xiaZhang = rootView.findViewById(R.id.xia_zhang2);
        shangZhang.setOnClickListener(this);
        xiaZhang.setOnClickListener(this);
        zhangSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            private long time = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean boo) {
                if (onEventListener != null) {
                    // The SeekBar's fromUser flag is not passed on, so moves made in code also
                    // reach the listener as false.
                    onEventListener.onProgressChanged(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onEventListener != null) {
                    onEventListener.onProgressChanged(seekBar.getProgress(), true);
                }
            }
        });
    }

    public void refresh(String chapterName, int chapterId, int listSize) {
        zhangTitle.setText(chapterName);
        if (listSize != 0) {
            // Integer percent from the zero-based chapter id: id 4 of 10 gives 100*5/10 = 50%. The
            // text is left unchanged when listSize is 0, avoiding a division by zero.
            zhangProgress.setText((100 * (chapterId + 1) / listSize) + "%");
        }
    }

    public void setSeekbar(int chapterId, int listSize) {
        // Max is listSize while progress is a zero-based id, so the last chapter sits one step
        // short of the end. When the value changes, setProgress also fires the change listener,
        // which reports fromTouch false.
        zhangSeekbar.setMax(listSize);
        zhangSeekbar.setProgress(chapterId);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and each forwards to pre or next.
        if (v.getId() == R.id.shang_zhang2) {
            if (onEventListener != null) {
                onEventListener.pre();
            }
        } else if (v.getId() == R.id.xia_zhang2) {
            if (onEventListener != null) {
                onEventListener.next();
            }
        }
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void onProgressChanged(int progress, boolean fromTouch);
        void pre();
        void next();
    }
}
