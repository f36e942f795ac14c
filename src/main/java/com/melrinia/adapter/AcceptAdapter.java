/*
 * Binds each accepted seat-exchange entry to a card in a RecyclerView. onBindViewHolder reads the
 * entry's publish info and seat details, formats the offered seat, the departure date and the
 * seat-type labels, and derives a status from the entry's first discussion thread. Per-bind
 * scratch values are kept in fields, so onBindViewHolder and getDiscussStatus share the status
 * field, and the values from the last bind stay there afterwards. Cancel and delete taps go, with
 * the bound position, to listeners that the owner sets through the setters; with no listener set,
 * the taps do nothing.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.change.MineAcceptDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AcceptAdapter extends RecyclerView.Adapter<AcceptAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<MineAcceptDetail.DataBean.ContentBean> mList;
    private AcceptAbleAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<MineAcceptDetail.DataBean.ContentBean.ListBean> listBeans;
    private MineAcceptDetail.DataBean.ContentBean.PublishInfoBean bean;
    private MineAcceptDetail.DataBean.ContentBean.PublishInfoBean.SeatInfoDTOBean seatInfoDTO;
    private String parentId;
    /**
     * Written by both onBindViewHolder and getDiscussStatus; the recursive status lookup relies on
     * its innermost call storing the result here.
     */
    private String status;
    private String goalSeat;
    private String newSeatType;
    private ArrayList<String> list;
    private String[] split;
    private String seatNo;
    private String bedType;

    private long timestamp;
    private Date date;
    private String format;
    /**
     * Turns epoch-millisecond departure times into day dates in the device's default time zone;
     * the same instance is reused for every bind.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private ArrayAdapter arrayAdapter;
    private String departureTime;
    private int parentPosition;

    public AcceptAdapter(List<MineAcceptDetail.DataBean.ContentBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same card layout, since no other view type is produced.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_accept_seat, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    private OnItemCancelClickListener mOnItemCancelClickListener = null;
    private OnItemDeleteClickListener mOnItemDeleteClickListener = null;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row's values are read from mList on each bind; position must lie within mList, whose
        // size getItemCount reports.
        listBeans = mList.get(position).getList();

        parentPosition = position;

        bean = mList.get(position).getPublishInfo();
        seatInfoDTO = bean.getSeatInfoDTO();

        //1,待匹配；
        // 2，已拒绝；
        // 3，已确认；
        // 4，已删除
        // 5,已取消
        // 6,已失效
        holder.tvStart.setText(bean.getCreateTime());
        holder.tvTrainNo.setText(seatInfoDTO.getTrainNo());
        holder.tvArrive.setText(seatInfoDTO.getArriveStation());
        // tvDate first gets the raw departure value, and further down it is replaced by a
        // formatted date only when that value is not null.
        holder.tvDate.setText(seatInfoDTO.getDepartureTime());
        holder.tvFee.setText(bean.getTip());

        //取消
        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemCancelClickListener != null) {
                    // position is the value captured at bind time; the status view is handed over
                    // so the listener can change the shown status without a rebind.
                    mOnItemCancelClickListener.onItemCancelClick(holder.tvStatus,v, position);
                }
            }
        });

        //删除
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteClickListener != null) {
                    mOnItemDeleteClickListener.onItemDeleteClick(v, position);
                }
            }
        });

        // Builds the old-seat text as carriage + "车" + seat, adding "号" only when the seat number
        // lacks it; a null seat number shows the no-seat label instead.
        if (seatInfoDTO.getSeatNo() != null) {
            seatNo = seatInfoDTO.getSeatNo();
            if (seatInfoDTO.getSeatNo().contains("铺")) {
                // For a berth, the last two characters are kept as the berth type and the rest as
                // the number. For example, "12上铺" gives bedType "上铺" and seatNo "12", which shows
                // with carriage "05" as "05车12号上铺"; "12号上铺" gives the same text without a second
                // "号".
                bedType = seatNo.substring(seatNo.length() - 2, seatNo.length());
                seatNo = seatNo.substring(0, seatNo.length() - 2);
                if (seatNo.contains("号")) {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatNo + bedType);
                } else {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatNo + "号" + bedType);
                }
            } else {
                // seatNo was just set from the same value, so this tests the raw seat number.
                if (seatNo.contains("号")) {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatInfoDTO.getSeatNo());
                } else {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatInfoDTO.getSeatNo() + "号");
                }
            }
        } else {
            holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + "无座");
        }

        holder.tvRemark.setText(bean.getPublishContent());
        // Overwrites the creation time written to tvStart earlier, so the row finally shows the
        // start station.
        holder.tvStart.setText(seatInfoDTO.getStartStation());
        holder.tvArrive.setText(seatInfoDTO.getArriveStation());
        holder.tvTrainNo.setText(seatInfoDTO.getTrainNo());

        List<MineAcceptDetail.DataBean.ContentBean.ListBean> list = listBeans;
        // Only the first discussion entry is used, and an empty list throws
        // IndexOutOfBoundsException. If that entry has nested replies, the status comes from the
        // deepest reply; otherwise it comes from the entry's own parent.
        List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList = list.get(0).getSubDiscussList();

        if (subDiscussList != null) {
            status = getDiscussStatus(list.get(0).getSubDiscussList());
        } else {
            status = list.get(0).getParent().getDiscussStatus();
        }
        // The holder may be recycled from a refused or cancelled row, so cancel is re-enabled and
        // its original background restored before the switch greys it out again for statuses "2"
        // and "5".
        holder.tvCancel.setClickable(true);
        ViewCompat.setBackground(holder.tvCancel, holder.cancelBackground);
        switch (status) {
            case "1":
                holder.tvStatus.setText("待匹配");
                break;
            case "3":
                holder.tvStatus.setText("已确认");
                break;
            case "2":
                holder.tvStatus.setText("已拒绝");
                holder.tvCancel.setClickable(false);
                holder.tvCancel.setBackgroundResource(R.drawable.shape_btn_grey);
                break;
            case "4":
                holder.tvStatus.setText("已删除");
                break;
            case "5":
                holder.tvStatus.setText("已取消");
                holder.tvCancel.setClickable(false);
                holder.tvCancel.setBackgroundResource(R.drawable.shape_btn_grey);
                break;
            case "6":
                holder.tvStatus.setText("已失效");
                break;
        }

        departureTime = seatInfoDTO.getDepartureTime();
        if (departureTime != null) {
            // The departure time is read as epoch milliseconds, and a value that is not a whole
            // number throws NumberFormatException. For example, "86400000" formats as 1970-01-02
            // in a UTC time zone.
            timestamp = Long.parseLong(departureTime);
            date = new Date(timestamp);
            format = dateFormat.format(date);
            holder.tvDate.setText(format);
        }


        goalSeat = bean.getGoalSeat();
        // The new seat's type and number come from the parent of the first discussion entry, not
        // from the publish info used for the old seat.
        newSeatType = mList.get(position).getList().get(0).getParent().getSeatInfo().getSeatType();
        this.list = new ArrayList<>();
        // A one-element array for the grid; for example, carriage "03" and seat "7" give "03车7号".
        // Here "号" is always appended, even when the seat number already contains one.
        split = new String[]{mList.get(position).getList().get(0).getParent().getSeatInfo().getCarriageNo() + "车" + mList.get(position).getList().get(0).getParent().getSeatInfo().getSeatNo() + "号"};

        // Cleared first because a recycled holder would otherwise keep the labels of the row it
        // showed before.
        holder.tvOldType.setText("");
        holder.tvNewType.setText("");
        if (seatInfoDTO != null) {
            if (seatInfoDTO.getSeatType() != null) {
                // This mapping is repeated for tvNewType below, so keep the two in step. Codes not
                // listed leave the view blank.
                switch (seatInfoDTO.getSeatType()) {
                    case "9":
                        holder.tvOldType.setText("商务座");
                        break;
                    case "P":
                        holder.tvOldType.setText("特等座");
                        break;
                    case "M":
                        holder.tvOldType.setText("一等座");
                        break;
                    case "O":
                        holder.tvOldType.setText("二等座");
                        break;
                    case "6":
                        holder.tvOldType.setText("高软");
                        break;
                    case "4":
                        holder.tvOldType.setText("软卧");
                        break;
                    case "3":
                        holder.tvOldType.setText("硬卧");
                        break;
                    case "1":
                        holder.tvOldType.setText("硬座");
                        break;
                    case "W":
                        holder.tvOldType.setText("无座");
                        break;
                    case "F":
                        holder.tvOldType.setText("动卧");
                        break;

                }
            }
        }

        if (newSeatType != null) {
            switch (newSeatType) {
                case "9":
                    holder.tvNewType.setText("商务座");
                    break;
                case "P":
                    holder.tvNewType.setText("特等座");
                    break;
                case "M":
                    holder.tvNewType.setText("一等座");
                    break;
                case "O":
                    holder.tvNewType.setText("二等座");
                    break;
                case "6":
                    holder.tvNewType.setText("高软");
                    break;
                case "4":
                    holder.tvNewType.setText("软卧");
                    break;
                case "3":
                    holder.tvNewType.setText("硬卧");
                    break;
                case "1":
                    holder.tvNewType.setText("硬座");
                    break;
                case "W":
                    holder.tvNewType.setText("无座");
                    break;
                case "F":
                    holder.tvNewType.setText("动卧");
                    break;

            }


        }
        // A new ArrayAdapter is made on each bind, showing the single new-seat string in the
        // item_gridview layout.
        arrayAdapter = new ArrayAdapter(mContext, R.layout.item_gridview, split);
        holder.gridView.setAdapter(arrayAdapter);
        // onClick reads this tag back as the row position.
        holder.btnAccept.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One card for each entry in mList.
        return mList.size();
    }

    @Override
    public void onClick(View v) {

        if (mOnItemDeleteClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemDeleteClickListener.onItemDeleteClick(v, (int) v.getTag());
        }
    }

    /**
     * Looks up the card's views once per inflated card, so that every later bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private final TextView tvTrainNo;
        private final TextView tvStart;
        private final TextView tvArrive;
        private final TextView tvDate;
        private final TextView tvFee;
        private final TextView tvOldType;
        private final TextView tvOldDetail;
        private final TextView tvNewType;
        private final TextView tvNewDetail;
        private final TextView tvRemark;
        private final Button btnAccept;
        private final GridView gridView;
        private final TextView tvCancel;
        private final TextView tvDelete;
        private final TextView tvStatus;
        private final Drawable cancelBackground;

        public ViewHolder(View view) {
            super(view);

            tvTrainNo = view.findViewById(R.id.tv_train_no);
            tvStart = view.findViewById(R.id.tv_start_station);
            tvArrive = view.findViewById(R.id.tv_arrive_station);
            tvDate = view.findViewById(R.id.tv_date);
            tvFee = view.findViewById(R.id.tv_fee);
            tvOldType = view.findViewById(R.id.tv_old_type);
            tvOldDetail = view.findViewById(R.id.tv_old_detail);
            tvNewType = view.findViewById(R.id.tv_new_type);
            tvNewDetail = view.findViewById(R.id.tv_new_detail);
            tvRemark = view.findViewById(R.id.tv_remark);
            btnAccept = view.findViewById(R.id.btn_accept);
            gridView = view.findViewById(R.id.gridview);
            tvCancel = view.findViewById(R.id.tv_cancel);
            // Keeps the layout's own cancel background so that onBindViewHolder can restore it
            // after a status has greyed the button.
            cancelBackground = tvCancel.getBackground();
            tvDelete = view.findViewById(R.id.tv_delete);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }

    /***
     *getter and setter
     */
    public OnItemCancelClickListener getmOnItemCancelClickListener() {
        return mOnItemCancelClickListener;
    }

    public void setmOnItemCancelClickListener(OnItemCancelClickListener mOnItemCancelClickListener) {
        this.mOnItemCancelClickListener = mOnItemCancelClickListener;
    }

    public OnItemDeleteClickListener getmOnItemDeleteClickListener() {
        return mOnItemDeleteClickListener;
    }

    public void setmOnItemDeleteClickListener(OnItemDeleteClickListener mOnItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = mOnItemDeleteClickListener;
    }


    /**
     * Follows nested replies through the first entry at each level until one has no further
     * replies, then stores that reply's parent status in the status field. The value returned by
     * the recursive call is dropped; each level returns the field, which the innermost call has
     * filled. For example, with replies R1 → R2 and R2 having none, every level returns the status
     * of R2's parent.
     */
    private String getDiscussStatus(List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList) {
        List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> discussList = subDiscussList.get(0).getSubDiscussList();

        if (discussList != null) {
            getDiscussStatus(discussList);
        } else {
            status = subDiscussList.get(0).getParent().getDiscussStatus();
        }
        return status;
    }

    /**
     * Receives the status view along with the tapped cancel view and the bound position.
     */
    public interface OnItemCancelClickListener {
        void onItemCancelClick(TextView tvStatus, View v, int p);
    }

    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(View view, int p);
    }
}
