/*
 * Grid adapter that turns seat entries written as "name(count)" into text cells. Each entry is
 * logged as it is drawn. Cells are recycled through a holder kept in the view tag. The number
 * after "(" goes through get_StringNum.StringNum_main and Integer.valueOf. Colouring depends on
 * wifi_renisCheckbox: in "0X00" mode the 无座, 硬座, 硬卧 and 二等 entries are red and the rest black.
 * Seat types 硬座, 硬卧 and 二等 with 10 or fewer left get "仅剩" inserted and highlighted in #F46D2D.
 */
package com.melrinia.adapter.change;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.util.get_StringNum;

import java.util.List;

public class TicketGridAdapter2 extends BaseAdapter {

    List<String> mZuowei;
    Context context;
    /**
     * Mode text compared by equals with "0X00" on every getView call, so it must not be null.
     */
    String wifi_renisCheckbox;

    public TicketGridAdapter2(List<String> mZuowei, Context c, String wifi_renisCheckbox) {
        this.mZuowei = mZuowei;
        context = c;
        this.wifi_renisCheckbox = wifi_renisCheckbox;
    }


    @Override
    public int getCount() {
        return mZuowei.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every position, so the adapter hands out no
     * entry data.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Voldhole holder;
        // A null convertView means a fresh cell is inflated and its holder tagged. Otherwise the
        // tagged holder is reused.
        if (convertView == null) {
            holder = new Voldhole();
            convertView = View.inflate(context, R.layout.trainck_item_item, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (Voldhole) convertView.getTag();
        }

        String s = mZuowei.get(position);

        // An entry without "(" makes data[1] throw ArrayIndexOutOfBoundsException. For "二等(8)" the
        // second piece is "8)".
        String[] data = s.split("\\(");
        String getStringNum = data[1];
        String stringNum_main = get_StringNum.StringNum_main(getStringNum);
        // The position of the first "(" anchors both the "仅剩" insertion and the start of the
        // coloured span.
        int i = s.indexOf("(");
        int i2 = s.indexOf(")");
        Log.e("TAG", "getView: " + mZuowei.get(position));
        if (wifi_renisCheckbox.equals("0X00")) {
            if (mZuowei.get(position).contains("无座") || mZuowei.get(position).contains("硬座") || mZuowei.get(position).contains("硬卧") || mZuowei.get(position).contains("二等")) {
                holder.text.setTextColor(Color.parseColor("#FF0000"));

                if (stringNum_main != null && !stringNum_main.equals("")) {
                    // The extracted number must parse as an integer here, or NumberFormatException
                    // is thrown.
                    Integer integer = Integer.valueOf(stringNum_main);
                    // Inclusive limit: a count of 10 takes the low-stock path.
                    if (integer <= 10) {
                        // Only 硬座, 硬卧 and 二等 reach the prefix path. A low 无座 count keeps its plain
                        // text.
                        if (!s.contains("硬座") && !s.contains("硬卧") && !s.contains("二等")) {
                            holder.text.setText(mZuowei.get(position));
                        } else {
                            // The coloured range ends at the first ")" of the changed text and
                            // starts one past the original "(".
                            String getname = get_StringNum.insertStringInParticularPosition(s, "仅剩", i + 1);
                            int indexOfjiu = getname.indexOf(")");
                            SpannableString ss = new SpannableString(getname);

                            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F46D2D")), i + 1, indexOfjiu, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //支持对部分文本内容的颜色、字体大小、删除线等样式处理操作
                            holder.text.setText(ss);
                        }

                    } else {
                        holder.text.setText(mZuowei.get(position));
                    }
                } else {
                    holder.text.setText(mZuowei.get(position));
                }
            } else {
                // Entries outside the listed seat types are set back to black, which clears red
                // left on a reused cell.
                holder.text.setTextColor(Color.parseColor("#000000"));
                holder.text.setText(mZuowei.get(position));

            }
        } else {
            // Outside "0X00" mode the text colour is never set, and only the low-stock prefix and
            // span are applied.
            if (stringNum_main != null && !stringNum_main.equals("")) {
                Integer integer = Integer.valueOf(stringNum_main);
                if (integer <= 10) {
                    if (!s.contains("硬座") && !s.contains("硬卧") && !s.contains("二等")) {
                        holder.text.setText(mZuowei.get(position));
                    } else {
                        String getname = get_StringNum.insertStringInParticularPosition(s, "仅剩", i + 1);
                        int indexOfjiu = getname.indexOf(")");
                        SpannableString ss = new SpannableString(getname);

                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F46D2D")), i + 1, indexOfjiu, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        //支持对部分文本内容的颜色、字体大小、删除线等样式处理操作
                        holder.text.setText(ss);
                    }

                } else {
                    holder.text.setText(mZuowei.get(position));
                }
            } else {
                holder.text.setText(mZuowei.get(position));
            }

        }

        return convertView;
    }

    class Voldhole {
        TextView text;
    }
}
