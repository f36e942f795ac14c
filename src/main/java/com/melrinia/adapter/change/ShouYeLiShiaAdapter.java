/*
 * Shows at most ten history records, each row showing two station names, and passes row taps to an
 * optional listener. The adapter registers itself as the click listener of every inflated row.
 * onBindViewHolder stores the current position in the row's tag, and onClick reads it back for the
 * callback.
 */
package com.melrinia.adapter.change;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.cache.ContactSortLishiBean;

import java.util.ArrayList;

public class ShouYeLiShiaAdapter extends RecyclerView.Adapter<ShouYeLiShiaAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Stays null until setOnItemClickListener is called. Until then taps are ignored.
     */
    private OnItemClickListener mOnItemClickListener = null;
    Context context;
    ArrayList<ContactSortLishiBean> searchRecordsList;

    /**
     * 接口回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ShouYeLiShiaAdapter(ArrayList<ContactSortLishiBean> searchRecordsList, Context context) {
        this.searchRecordsList = searchRecordsList;
        this.context = context;


    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The position comes from the tag set in onBindViewHolder, not from the holder.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = View.inflate(context, R.layout.shouyelishi_item, null);
        ViewHolder viewHolder = new ViewHolder(inflate);
        inflate.setOnClickListener(this);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.shouyecitylishi_name.setText(searchRecordsList.get(position).getStationName());
        holder.shouyecitylishi_name1.setText(searchRecordsList.get(position).getZhongstationName());
        // The tag is rewritten on every bind because recycled rows move to new positions, and a
        // stale tag would report the wrong index.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        //获取条目数
        return searchRecordsList.size() <= 10 ? searchRecordsList.size() : 10;
    }

    /**
     * 设置回调监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView shouyecitylishi_name, shouyecitylishi_name1;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            shouyecitylishi_name = itemView.findViewById(R.id.shouyecitylishi_name);
            shouyecitylishi_name1 = itemView.findViewById(R.id.shouyecitylishi_name1);


        }
    }
}
