/*
 * Binds a list of BeanJuanChapter items to rows of the item_juan_chapter layout, reusing recycled
 * row views through a ViewHolder kept in each view's tag. The boo flag set at construction picks
 * the row style. When it is false, rows only mark the selected position with a background. When it
 * is true, each row shows a lock icon chosen from the chapter's lockUpFlag, vipFlag and paid
 * values. setSelected moves the mark and redraws the list.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.bean.BeanJuanChapter;

import java.util.ArrayList;

public class ItemJuanChapterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<BeanJuanChapter> objects = new ArrayList<BeanJuanChapter>();
    /**
     * Position of the marked row. It starts at 0, so the first row is marked until setSelected
     * runs, and it is never checked against the list size.
     */
    private int selected = 0;
    private boolean boo;

    public ItemJuanChapterAdapter(Context context, ArrayList<BeanJuanChapter> objects, boolean boo) {

        this.context = context;

        this.layoutInflater = LayoutInflater.from(context);

        this.objects = objects;
        this.boo = boo;

    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        // Without this redraw the old mark would stay on screen until the list next refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public BeanJuanChapter getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available, so a new one is inflated and gets
        // its holder once; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_juan_chapter, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        initializeViews(getItem(position), (ViewHolder) convertView.getTag(), position);

        return convertView;

    }

    private void initializeViews(BeanJuanChapter object, ViewHolder holder, int position) {

        holder.name.setText(object.getName());

        // Each branch sets the lock visibility explicitly because a recycled row may still show
        // the icon of the chapter it showed before.
        if (!boo) {
            holder.lock.setVisibility(View.GONE);
            if (selected == position) {
                holder.rootview.setBackgroundColor(Color.parseColor("#55eeeeee"));
            } else {
                holder.rootview.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else {
            // These are the same tests as getChapterState. A lockUpFlag of "1" shows reader_biyan,
            // replaced by reader_lock when paid is "1". Otherwise a vipFlag that is non-null,
            // non-empty and not "-1" shows reader_lock or reader_unlock depending on paid. A
            // vipFlag of "-1", "" or null hides the icon.
            if ("1".equals(object.getLockUpFlag())) {
                holder.lock.setVisibility(View.VISIBLE);
                holder.lock.setImageResource(R.drawable.reader_biyan);

                if ("1".equals(object.getPaid())) {
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.lock.setImageResource(R.drawable.reader_lock);
                }
            } else if (!"-1".equals(object.getVipFlag()) && !"".equals(object.getVipFlag()) && object.getVipFlag() != null) {
                if ("1".equals(object.getPaid())) {
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.lock.setImageResource(R.drawable.reader_lock);
                } else {
                    holder.lock.setVisibility(View.VISIBLE);
                    holder.lock.setImageResource(R.drawable.reader_unlock);
                }
            } else {
                holder.lock.setVisibility(View.GONE);
                Log.i("juanAdapter", "免费.....");
            }
        }

    }

    protected class ViewHolder {

        private View rootview;
        private TextView name;
        private ImageView lock;

        public ViewHolder(View view) {
            this.rootview = view.findViewById(R.id.rootview);
            this.name = view.findViewById(R.id.name);
            this.lock = view.findViewById(R.id.lock);

        }

    }
}
