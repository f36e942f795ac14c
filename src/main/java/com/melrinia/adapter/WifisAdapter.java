/*
 * Turns a list of Wi-Fi scan results into rows for a list view. The view asks getCount for the
 * number of rows and getView for each row. getView inflates item_wifi only when no recycled row is
 * handed in, caches the row's two text views in a ViewHolder stored as the row's tag, and fills
 * them from the ScanResult at that position.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;

import java.util.List;

/**
 * Networks found by the last Wi-Fi scan: SSID and whether the network asks for a password
 * (WEP, WPA/WPA2 or EAP in its capabilities).
 */
public class WifisAdapter extends BaseAdapter {
    /**
     * Kept as the caller's own list, not a copy, so the caller can change it and then call
     * notifyDataSetChanged.
     */
    private List<ScanResult> list;
    private LayoutInflater layoutInflater;

    public WifisAdapter(List<ScanResult> list, Context context) {
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ScanResult getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_wifi, null);
            holder = new ViewHolder();
            holder.ssid = (TextView) convertView.findViewById(R.id.ssid);
            holder.security = (TextView) convertView.findViewById(R.id.security);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScanResult result = getItem(position);
        holder.ssid.setText(result.SSID);
        // A null capabilities string is read as empty, so that row is shown as open instead of
        // throwing.
        String capabilities = result.capabilities == null ? "" : result.capabilities;
        // Plain substring checks. For example, "[WPA2-PSK-CCMP][ESS]" contains "WPA" and gets the
        // first label, while "[ESS]" matches none of the three and gets the second.
        boolean locked = capabilities.contains("WEP") || capabilities.contains("WPA") || capabilities.contains("EAP");
        holder.security.setText(locked ? "加密" : "开放");
        return convertView;
    }

    private class ViewHolder {
        TextView ssid;
        TextView security;
    }
}
