/*
 * Shows a list of strings as RecyclerView rows and reports taps by adapter position. The adapter
 * itself is the click listener of every row view, attached once when the row is created. On a tap
 * it asks the RecyclerView given to the constructor for the tapped view's position, so that must
 * be the RecyclerView this adapter is attached to.
 */
package com.zennora.reader.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of episode numbers on a series' detail page. A tap reports the episode's
 * position in the strip; the row's position is read from the RecyclerView the adapter serves.
 */
public class HorizontalItemAdapter extends RecyclerView.Adapter<HorizontalItemAdapter.ViewHolder> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private List<String> data = new ArrayList<String>();
    private OnItemClickListener itemClickListener;

    public HorizontalItemAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Shows the given labels in place of the current ones.
     */
    public void setData(List<String> data) {
        // Keeps the caller's list rather than a copy, so later changes to that list show up after
        // the next notify. A null list makes getItemCount throw.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.text.setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // The position is looked up at tap time rather than stored at bind, so it stays correct
        // after rows are recycled or moved. NO_POSITION, such as for a row being removed, is
        // ignored.
        int position = recyclerView.getChildAdapterPosition(v);
        if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
            itemClickListener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        ViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }
}
