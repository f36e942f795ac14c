package com.melrinia.adapter.change;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.cache.CiXunBean;

import java.util.List;

/**
 * Pages of the home passenger-news ticker, two headlines a page: page i shows dataou's entry i
 * on the first line and dataji's entry i on the second. A line without an entry is hidden. The
 * lists are held, not copied, so the caller refills them and calls notifyDataSetChanged.
 */
public class TestAdapter extends BaseAdapter {
    private Context context;
    private List<CiXunBean.DataBean> dataji;
    private List<CiXunBean.DataBean> dataou;

    public TestAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CiXunBean.DataBean> dataji, List<CiXunBean.DataBean> dataou) {
        this.dataji = dataji;
        this.dataou = dataou;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (dataji == null || dataou == null) {
            return 0;
        }
        return Math.max(dataji.size(), dataou.size());
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cixun, null);
            holder.first = (TextView) convertView.findViewById(R.id.cixun_first);
            holder.second = (TextView) convertView.findViewById(R.id.cixun_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fill(holder.first, dataou, position);
        fill(holder.second, dataji, position);
        return convertView;
    }

    private void fill(TextView line, List<CiXunBean.DataBean> data, int position) {
        if (position < data.size()) {
            line.setVisibility(View.VISIBLE);
            line.setText(data.get(position).getTitle());
        } else {
            line.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        TextView first;
        TextView second;
    }
}
