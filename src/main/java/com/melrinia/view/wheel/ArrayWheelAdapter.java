package com.melrinia.view.wheel;

import java.util.List;

/**
 * Wheel adapter over a list; each item is shown as its String.valueOf text. The list is kept by
 * reference, so later changes to it show on the next redraw.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return String.valueOf(items.get(index));
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        int max = 0;
        for (T item : items) {
            max = Math.max(max, String.valueOf(item).length());
        }
        return max;
    }
}
