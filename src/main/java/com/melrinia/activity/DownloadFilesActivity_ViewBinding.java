/*
 * Fills DownloadFilesActivity's progress bar, three buttons and two text views by id from a root
 * view, and sends each button's clicks to target.onClick through a debouncing listener; unbind
 * reverses this by nulling those fields and detaching the listeners.
 */
package com.melrinia.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrinia.R;
import com.vector.update_app.view.NumberProgressBar;

public class DownloadFilesActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; set to null by unbind, which marks this binding as
     * cleared.
     */
    private DownloadFilesActivity target;

    /**
     * Button views kept so unbind can detach their click listeners.
     */
    private View startView;
    private View stopView;
    private View cancelView;

    @UiThread
    public DownloadFilesActivity_ViewBinding(DownloadFilesActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadFilesActivity_ViewBinding(DownloadFilesActivity target, View source) {
        this.target = target;

        // The required lookups throw IllegalStateException when an id is absent or has the wrong
        // view type; the quoted text names the field in that message.
        target.mPb = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mPb'", NumberProgressBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.start, "field 'btn_start' and method 'onClick'");
        target.btn_start = Utils.castView(view, R.id.start, "field 'btn_start'", Button.class);
        startView = view;
        // DebouncingOnClickListener drops further clicks until its reset is posted to the main
        // thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.stop, "field 'btn_stop' and method 'onClick'");
        target.btn_stop = Utils.castView(view, R.id.stop, "field 'btn_stop'", Button.class);
        stopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'btn_cannel' and method 'onClick'");
        target.btn_cannel = Utils.castView(view, R.id.cancel, "field 'btn_cannel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
        target.mSpeed = Utils.findRequiredViewAsType(source, R.id.speed, "field 'mSpeed'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadFilesActivity target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPb = null;
        target.btn_start = null;
        target.btn_stop = null;
        target.btn_cannel = null;
        target.mSize = null;
        target.mSpeed = null;

        // Detaching the listeners drops the anonymous classes that hold a reference to the
        // activity.
        startView.setOnClickListener(null);
        startView = null;
        stopView.setOnClickListener(null);
        stopView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
