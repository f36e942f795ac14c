/*
 * Lists text entries from datas as grid cells, each with a close icon. Tapping the icon removes
 * the entry from that list, notifies an optional OnDeleteListener with its position and refreshes
 * the grid. The list is held by reference, so removals also change the caller's list.
 * notifyDataSetChanged(List) swaps in a new list before redrawing. A cell whose position lies
 * beyond the list hides its text and close icon.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;

import java.util.List;

public class GridViewAddImgesAdpter extends BaseAdapter {

    private Context context;
    private List<String> datas, datas2;
    private LayoutInflater inflater;
    private OnDeleteListener mOnDeleteListener;

    /**
     * Read and written only through getMaxImages and setMaxImages; starts at 6.
     */
    private int maxImages = 6;

    public GridViewAddImgesAdpter(List<String> mDatas1, List<String> mDatas2, Context context) {
        this.datas = mDatas1;
        this.datas2 = mDatas2;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public int getMaxImages() {
        return maxImages;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        // A null list gives zero cells; otherwise the count equals the list's size.
        int count = datas == null ? 0 : datas.size();
        if (count >= maxImages) {
            return datas.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public void notifyDataSetChanged(List<String> list) {
        this.datas = list;
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_seat_detail, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String detail = null;
        if (datas != null && position < datas.size()) {
            detail = datas.get(position);
            viewHolder.tvDetail.setText(detail);
            viewHolder.tvDetail.setVisibility(View.VISIBLE);
            viewHolder.ivClose.setVisibility(View.VISIBLE);
            viewHolder.ivAdd.setVisibility(View.GONE);
            // The click handler captures this bind's position. The listener gets the removed
            // entry's index after the list is already one shorter; for example, removing index 1
            // of [a, b, c] leaves [a, c] and calls delete(1). The refresh then rebinds every
            // remaining cell with its new position.
            viewHolder.ivClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A null entry at this position is neither removed nor reported, though the
                    // grid is still refreshed.
                    if (datas.get(position) != null) {
                        datas.remove(position);
                        if (mOnDeleteListener != null) {
                            mOnDeleteListener.delete(position);
                        }
                    }

                    notifyDataSetChanged();

                }
            });
        } else {
            viewHolder.ivClose.setVisibility(View.GONE);
            viewHolder.tvDetail.setVisibility(View.GONE);
        }
        return convertView;
    }


    public class ViewHolder {
        public final View root;
        public final ImageView ivAdd;
        public final TextView tvAdd;
        public final ImageView ivClose;
        public final TextView tvDetail;

        public ViewHolder(View root) {
            ivAdd = (ImageView) root.findViewById(R.id.iv_add);
            tvAdd = (TextView) root.findViewById(R.id.tv_add);
            ivClose = (ImageView) root.findViewById(R.id.iv_close);
            tvDetail = (TextView) root.findViewById(R.id.tv_seat_detail);
            this.root = root;
        }
    }


    public void setOnDeleteListener(OnDeleteListener l) {
        mOnDeleteListener = l;
    }


    /**
     * Called with the former index of the entry just removed from datas.
     */
    public interface OnDeleteListener {
        void delete(int position);
    }

}
