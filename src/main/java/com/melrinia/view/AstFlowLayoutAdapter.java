package com.melrinia.view;

import android.view.View;

/**
 * Supplies the tag views of an AstFlowLayout, one per item of the array.
 */
public abstract class AstFlowLayoutAdapter<T> {

    private final T[] datas;

    public AstFlowLayoutAdapter(T[] datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.length;
    }

    public T getItem(int position) {
        return datas[position];
    }

    public abstract View getView(AstFlowViewGroup parent, int position, T t);
}
