/*
 * A horizontal RecyclerView strip of date cells. Each cell shows "今天" or month.day, plus the
 * weekday. The cell whose position equals the selected index held in xibain gets a highlight
 * colour and is scaled up. A click stores the clicked position in xibain, passes it to the
 * registered OnItemClickListener, and rebinds every cell so the highlight moves.
 * setOnItemClickLitener must be called before any cell is clicked, because the click handler calls
 * the listener without checking for null.
 */
package com.melrinia.adapter.change;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.cache.TrmeBean;
import com.melrinia.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeMyadaper extends RecyclerView.Adapter<TimeMyadaper.MyViewHolder> {


    /**
     * One entry per date cell; getItemCount returns its size, and each bind reads the month, day
     * and year of its entry.
     */
    List<TrmeBean> trmeBeansList;
    Context context;
    TrmeBean trmeBean;
    String timedate;
    /**
     * Selected position as decimal text, e.g. "0". Every bind parses it, and every click
     * overwrites it.
     */
    String xibain;
    private String s1;
    String xi;
    boolean fals=true;
    // 加入一个数组来保存不同选择的状态
    private List<Boolean> isClicks;
    /**
     * 自定义接口，用于回调按钮点击事件
     *
     */
    public interface OnItemClickListener
    {
        /**
         * Receives the whole cell view, the cell's weekday TextView and the clicked adapter
         * position.
         */
        void onItemClick(View view, TextView textView, int xibianh);
    }
    private OnItemClickListener mOnItemClickListener = null;
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }



    /**
     * xibain sets the initially highlighted cell; isClicks gets one false per entry, so it matches
     * the list size at construction.
     */
    public TimeMyadaper(List<TrmeBean> trmeBeansList, Context context,String timedate,String xibain) {
        this.trmeBeansList = trmeBeansList;
        this.context = context;
        this.timedate=timedate;
        this.xibain=xibain;
        isClicks = new ArrayList<>();
        for (int i=0;i<trmeBeansList.size();i++){
            isClicks.add(false);
        }
        Log.e("TAG", "TimeMyadaper: "+timedate );
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("TAG", "onCreateViewHolder: "+xibain );
        View inflate = LayoutInflater.from(context).inflate(R.layout.trainticletin_recyclerview_item, null);
        MyViewHolder myviewholder = new MyViewHolder(inflate);
        return myviewholder;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Today is formatted as "MM-dd" and rejoined with a dot, e.g. "03.07". A bean matches only
        // if getDateYue()+"."+getDateRi() yields exactly that text, so month "3" would not match
        // "03".
        Date d=new Date();
        SimpleDateFormat sdf= new SimpleDateFormat("MM-dd");
        String[] datatime = sdf.format(d).split("-");
        String s=datatime[0]+"."+datatime[1];
        trmeBean = trmeBeansList.get(position);
        Log.e("TAG", "onBindViewHolder: "+s );
        if ((trmeBeansList.get(position).getDateYue()+"."+trmeBeansList.get(position).getDateRi()).equals(s)){
            holder.item_rl.setText("今天");
        }else {
            holder.item_rl.setText(trmeBeansList.get(position).getDateYue()+"."+trmeBeansList.get(position).getDateRi());
        }
        Log.e("TAG", "onBindViewHolder: "+s1 );

        // Builds "year-month-day-" from the bean, trailing dash included, and hands the DateUtil
        // result to getWeek for the weekday label.
        String curDate = DateUtil.getCurDate(trmeBeansList.get(position).getDateYear() + "-" + trmeBeansList.get(position).getDateYue() + "-" + trmeBeansList.get(position).getDateRi() + "-");
        String week = DateUtil.getWeek(curDate);

        holder.item_zj.setText(week);

       Log.e("TAG", "onClick: 前"+xibain);
        // Parsed on every bind; text that is not an integer throws NumberFormatException here.
        int mXiaBiao = Integer.parseInt(xibain);

        // Example: with xibain "2", cell 2 animates from scale 1 to 1.2 over 150 ms. Every other
        // cell animates to 1, which resets a recycled or previously selected view to normal size.
        if (mXiaBiao == position) {
            holder.item_train.setBackgroundColor(Color.parseColor("#e84515"));
            float vaules[] = {1f, 1.2f};
            //使用属性动画放大选中的item
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(holder.item_train, "scaleX", vaules),
                    ObjectAnimator.ofFloat(holder.item_train, "scaleY", vaules)
            );
            set.setDuration(150);
            set.start();
        }else{
            holder.item_train.setBackgroundColor(Color.parseColor("#AC1D1C"));
            float vaules[] = {1f, 1f};
            //未选中的item保持原始大小
            AnimatorSet set = new AnimatorSet();
            set.playTogether(
                    ObjectAnimator.ofFloat(holder.item_train, "scaleX", vaules),
                    ObjectAnimator.ofFloat(holder.item_train, "scaleY", vaules)
            );
            set.setDuration(150);
            set.start();
        }


       holder.item_train.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

               Log.e("TAG", "onClick: "+"后"+position);
               // The new selection is stored before notifyDataSetChanged, so the rebind that
               // follows compares every position against it.
               xibain=position+"";
               Log.e("TAG", "onClick: 赋值"+xibain );

               mOnItemClickListener.onItemClick(holder.itemView, holder.item_zj, position);
               // Rebinds all cells, not just this one, so the old highlighted cell returns to its
               // plain colour and size.
               notifyDataSetChanged();

           }
       });

    }






    @Override
    public int getItemCount() {
        return trmeBeansList.size();
    }

     /**
      * Caches the clickable container (item_train) and the date and weekday texts, so binding does
      * no view lookups.
      */
     class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout item_train;
        public TextView item_rl,item_zj;

        public MyViewHolder(View itemView) {
            super(itemView);


            item_train=(LinearLayout)itemView.findViewById(R.id.item_train);

            item_rl=(TextView)itemView.findViewById(R.id.item_rl);

            item_zj=(TextView)itemView.findViewById(R.id.item_zj);

        }
    }



}
