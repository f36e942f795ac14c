package com.melrinia.view.wheel;

public interface WheelAdapter {
    /**
     * 获取getItemsCount数目
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     *得到当前所在的items
     * @param index the item index
     * @return the wheel item text or null
     */
    String getItem(int index);

    /**
     * 获取最长的Length
     * @return the maximum length of item texts or -1 to calculate it automatically
     */
    int getMaximumLength();
}
