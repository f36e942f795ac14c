/*
 * Binds each message in the list to a row of item_message; ButterKnife binds the content and time
 * views when a holder is created. onBindViewHolder sets the text and formats the create date when
 * one is present.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrinia.R;
import com.melrinia.bean.Message;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Pushed messages, one row each: the text and, when known, the time it was received.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    /**
     * Held by reference; getItemCount reads its current size, and the RecyclerView needs a notify
     * call to see changes.
     */
    private List<Message> list;
    private Context context;
    /**
     * Formats in the device's default time zone and locale; it is shared by all rows.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public MessageAdapter(List<Message> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, because RecyclerView attaches the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = list.get(position);
        holder.content.setText(message.getContent());
        // A message stored without a receive time shows no date.
        if (message.getCreateDate() != null) {
            holder.time.setText(dateFormat.format(message.getCreateDate()));
        } else {
            // Cleared explicitly so a recycled holder does not keep an earlier message's time.
            holder.time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
