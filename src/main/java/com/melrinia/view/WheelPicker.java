/*
 * Builds a bottom dialog with one WheelView per level, whose items come from the Provider. fill
 * asks the Provider for each level in turn, passing the item selected one level up, and the
 * Provider answers by calling setData, which writes into the slot named by providingLevel. Turning
 * a wheel refills every level below it, while the filling flag keeps fill's own wheel updates from
 * starting another refill. On OK, getResult reads each wheel's selection and passes the list to
 * the Callback.
 */
package com.melrinia.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.view.wheel.ArrayWheelAdapter;
import com.melrinia.view.wheel.OnWheelChangedListener;
import com.melrinia.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom-sheet picker with one wheel per level. The Provider fills each level from the item picked
 * on the level before it (null for the first level), so the wheels cascade. OK reports the picked
 * item of every level to the Callback. The dialog opens over the app's current activity.
 */
public class WheelPicker {

    public interface Provider {
        void provide(int level, Object father, WheelPicker wheelPicker);
    }

    public interface Callback<T> {
        void onResult(List<T> result);
    }

    private final int levels;
    private final Provider provider;
    private String title;
    private Callback callback;
    private List<?> defaults;

    /**
     * Holds one item list per level, index-aligned with wheels; fill replaces an entry before each
     * provide call.
     */
    private final List<List<?>> data = new ArrayList<>();
    private final List<WheelView> wheels = new ArrayList<>();
    /**
     * This value is only meaningful during a provide call; a later setData overwrites the last
     * level that was filled.
     */
    private int providingLevel;
    private boolean filling;

    private WheelPicker(int levels, Provider provider) {
        this.levels = levels;
        this.provider = provider;
        for (int i = 0; i < levels; i++) {
            data.add(new ArrayList<Object>());
        }
    }

    public static WheelPicker with(int levels, Provider provider) {
        return new WheelPicker(levels, provider);
    }

    /**
     * Sets the items of the level the Provider is being asked for.
     */
    public void setData(List<?> items) {
        // A null list becomes an empty one, so the adapter and getSelected never receive null.
        data.set(providingLevel, items != null ? items : new ArrayList<Object>());
    }

    public WheelPicker setTitle(String title) {
        this.title = title;
        return this;
    }

    public <T> WheelPicker setCallback(Callback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Items to pre-select, one per level, matched by equals or by equal text.
     */
    public WheelPicker setDefault(List<?> defaults) {
        this.defaults = defaults;
        return this;
    }

    public void show() {
        Activity activity = App.get().getCurrentActivity();
        // The current activity must be live, since the dialog, the inflater and the screen width
        // all come from it.
        final Dialog dialog = new Dialog(activity, R.style.Dialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_wheel_picker, null);
        dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = activity.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(p);

        TextView titleView = (TextView) layout.findViewById(R.id.title);
        titleView.setText(title);
        LinearLayout wheelBox = (LinearLayout) layout.findViewById(R.id.wheels);
        // The list is cleared so that a second show builds fresh wheels; fill then refills the
        // data lists for them.
        wheels.clear();
        for (int i = 0; i < levels; i++) {
            final int level = i;
            WheelView wheel = new WheelView(activity);
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView w, int oldValue, int newValue) {
                    // A change on the last level calls fill(levels), whose loop does not run.
                    if (!filling) {
                        fill(level + 1, false);
                    }
                }
            });
            // Width 0 with weight 1 gives every wheel an equal share of the row.
            wheelBox.addView(wheel, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels.add(wheel);
        }
        // Only this first fill uses the defaults; refills after a wheel turns start their levels
        // at item 0.
        fill(0, true);

        layout.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        layout.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onResult(getResult());
                }
            }
        });
        dialog.show();
    }

    /**
     * Asks the Provider for the levels from the given one down and resets their wheels, to the
     * defaults on first show and to the first item afterwards.
     */
    private void fill(int from, boolean useDefaults) {
        filling = true;
        for (int level = from; level < levels; level++) {
            // The level above was already refilled earlier in this loop, so each level receives
            // the current selection; level 0 receives null.
            Object father = level == 0 ? null : getSelected(level - 1);
            providingLevel = level;
            // The slot is reset to a fresh empty list first, so a Provider that never calls
            // setData leaves an empty wheel instead of the old items.
            data.set(level, new ArrayList<Object>());
            provider.provide(level, father, this);
            WheelView wheel = wheels.get(level);
            wheel.setAdapter(new ArrayWheelAdapter<>(data.get(level)));
            wheel.setCurrentItem(useDefaults ? defaultIndex(level) : 0);
        }
        filling = false;
    }

    private int defaultIndex(int level) {
        if (defaults == null || level >= defaults.size()) {
            return 0;
        }
        Object wanted = defaults.get(level);
        List<?> items = data.get(level);
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            // Matching by text lets, for example, an Integer 5 default select the item "5". Null
            // items never match, and with no match the index falls back to 0.
            if (item != null && (item.equals(wanted) || String.valueOf(item).equals(String.valueOf(wanted)))) {
                return i;
            }
        }
        return 0;
    }

    private Object getSelected(int level) {
        List<?> items = data.get(level);
        int index = wheels.get(level).getCurrentItem();
        // An empty level or an out-of-range index gives null, which becomes the father passed to
        // the next level.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    private List<Object> getResult() {
        List<Object> result = new ArrayList<>();
        for (int level = 0; level < levels; level++) {
            Object item = getSelected(level);
            // Levels with no selection are dropped, so the result can be shorter than levels and
            // its positions then no longer line up with the levels.
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
