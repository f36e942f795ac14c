/*
 * A generic RecyclerView adapter base. Subclasses create holders in onCreateHolder and fill them
 * in onConvert. getItemLayout returns a layout id that doubles as the view type, which
 * onCreateViewHolder inflates directly. Header and footer counts default to zero. Overriding them
 * offsets list lookups, and positions outside the list reach onConvert with a null item.
 */
package com.melrinia.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SmartRecyclerAdapter<T, H extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<H> {

    protected List<T> list;
    private LayoutInflater inflater;
    private int itemLayoutId;
    /**
     * Taken from the first parent seen in onCreateViewHolder, so getContext returns null before
     * any holder is created.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public List<T> getList() {
        return list;
    }

    public SmartRecyclerAdapter(int itemLayoutId, List<T> list) {
        this.list = list;
        this.itemLayoutId = itemLayoutId;
    }

    public abstract void onConvert(H holder, T t, int position);

    public abstract H onCreateHolder(View view, int viewType);

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from that first context and reused for every later holder.
        if (context == null) context = parent.getContext();
        if (inflater == null) inflater = LayoutInflater.from(context);
        // viewType is the layout id returned by getItemLayout
        View view = inflater.inflate(viewType, parent, false);
        return onCreateHolder(view, viewType);
    }

    public int getHeaderCount() {
        return 0;
    }

    public int getFooterCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so only header and footer rows remain.
        return (list == null ? 0 : list.size()) + getHeaderCount() + getFooterCount();
    }

    private T getItem(int position) {
        // Example: with one header, position 0 gives p = -1 and a null item, while position 1
        // gives list.get(0).
        int p = position - getHeaderCount();
        return list != null && p > -1 && p < list.size() ? list.get(p) : null;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        onConvert(holder, getItem(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemLayout(getItem(position), position);
    }

    /**
     * By default every item uses the constructor's layout id, and an id of zero or below throws.
     * An override may return a different layout per item, and each distinct id becomes its own
     * view type.
     */
    public int getItemLayout(T t, int position) {
        if (itemLayoutId <= 0) {
            throw new RuntimeException("Layout ID not set!");
        }
        return itemLayoutId;
    }
}
