/*
 * Binds a list of seat-transfer entries into RecyclerView cards, each showing the train, stations,
 * departure date, fee, the current seat and one or more wanted seats. onCreateViewHolder inflates
 * a card and routes its accept button to the adapter's own onClick. onBindViewHolder fills the
 * card and tags that button with its position. onClick reads the tag and forwards the view and
 * position to the registered OnItemClickListener. The fields from bean to bedType are scratch
 * values overwritten on every bind, so between binds they hold only the last bound row's data.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.change.ChangeDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人不限转让座adapter
 */

public class ChangeAdapter extends RecyclerView.Adapter<ChangeAdapter.ViewHolder> implements View
        .OnClickListener {

    private Context mContext;  // 上下文对象
    private List<ChangeDetail.DataBean.ContentBean> mList;   // 载体List
    /**
     * Turns the departure time, given in epoch milliseconds, into a calendar date in the default
     * time zone; for example 0 gives 1970-01-01 when that zone is UTC.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private ChangeDetail.DataBean.ContentBean.PublishInfoBean bean;
    private ChangeDetail.DataBean.ContentBean.PublishInfoBean.SeatInfoDTOBean seatInfoDTO;
    private long departureMillis;
    private String departureTime;
    private Date date;
    private String format;
    private String goalSeat;
    private ArrayList<String> seatList;
    private String[] goalSeatArray;
    private ArrayAdapter arrayAdapter;
    private String newSeatType;
    private String seatNo;
    private String bedType;
    /**
     * Null until setmOnItemClickListener is called; while it is null, taps on the accept button do
     * nothing.
     */
    private OnItemClickListener mOnItemClickListener = null;    // 单项点击事件监听

    // 通过构造方法把List放入adapter，完成List数据的初始化
    public ChangeAdapter(List<ChangeDetail.DataBean.ContentBean> data, Context context) {
        // The list is kept by reference, not copied, so getItemCount and binding always follow its
        // current contents.
        this.mList = data;
        mContext = context;
    }

    // 设置单项点击事件监听
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 将单项点击接口作为一个内部接口
    // 由外部调用者实现该接口，以接收onclick结果
    public interface OnItemClickListener {
        /**
         * Receives the tapped accept button and the adapter position stored in its tag at bind
         * time.
         */
        void onItemClick(View v, int position);
    }


    // 内部类ViewHolder的对象在onCreateViewHolder函数中实例化
    // 在onBindViewHolder中将数据显示到ViewHolder里
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTrainNo;
        private final TextView tvStart;
        private final TextView tvArrive;
        private final TextView tvDate;
        private final TextView tvFee;
        private final TextView tvFeeTitle;
        private final TextView tvOldType;
        private final TextView tvOldDetail;
        private final TextView tvNewType;
        private final TextView tvNewDetail;
        private final TextView tvRemark;
        private final Button btnAccept;
        private final GridView gridView;

        public ViewHolder(View view) {

            super(view);
            tvTrainNo = (TextView) view.findViewById(R.id.tv_train_no);
            tvStart = (TextView) view.findViewById(R.id.tv_start_station);
            tvArrive = (TextView) view.findViewById(R.id.tv_arrive_station);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvFee = (TextView) view.findViewById(R.id.tv_fee);
            tvFeeTitle = (TextView) view.findViewById(R.id.tv_fee_title);
            tvOldType = (TextView) view.findViewById(R.id.tv_old_type);
            tvOldDetail = (TextView) view.findViewById(R.id.tv_old_detail);
            tvNewType = (TextView) view.findViewById(R.id.tv_new_type);
            tvNewDetail = (TextView) view.findViewById(R.id.tv_new_detail);
            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            btnAccept = (Button) view.findViewById(R.id.btn_accept);
            gridView = (GridView) view.findViewById(R.id.gridview);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup par, int type) {
        // 把XML文件转换成View对象再交给holder
        View view = LayoutInflater.from(par.getContext()).inflate(R.layout.item_change_seat,
                par, false);
        // The adapter itself is the one listener for every card's accept button. The row is told
        // apart by the tag set in onBindViewHolder, not by which holder was created.
        ViewHolder holder = new ViewHolder(view);
        view.findViewById(R.id.btn_accept).setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // onCreateViewHolder()执行完后，holder已经有RootView接收了，要把View
        // 的数据传入holder里显示

        bean = mList.get(position).getPublishInfo();
        seatInfoDTO = bean.getSeatInfoDTO();
        holder.tvStart.setText(bean.getCreateTime());
        holder.tvTrainNo.setText(seatInfoDTO.getTrainNo());
        holder.tvArrive.setText(seatInfoDTO.getArriveStation());
        holder.tvDate.setText(seatInfoDTO.getDepartureTime());
        // The fee title is hidden when the tip is null or empty. The fee text is set either way,
        // so an empty tip leaves a blank fee with no label.
        if (TextUtils.isEmpty(bean.getTip())) {  //服务费
            holder.tvFeeTitle.setVisibility(View.GONE);
        } else {
            holder.tvFeeTitle.setVisibility(View.VISIBLE);
        }
        holder.tvFee.setText(bean.getTip());
        // Builds the old seat line from the carriage, then "车", then the seat number, adding "号"
        // only when the number lacks it. A number containing "铺" is taken to end in a
        // two-character berth label, which is split off and appended after "号". For example,
        // "12上铺" becomes seatNo "12" and bedType "上铺" and is shown as carriage + "车12号上铺", while
        // "12号上铺" keeps its own "号". A null seat number shows carriage + "车无座".
        if (seatInfoDTO.getSeatNo() != null) {
            seatNo = this.seatInfoDTO.getSeatNo();
            if (seatInfoDTO.getSeatNo().contains("铺")) {
                bedType = seatNo.substring(seatNo.length() - 2, seatNo.length());
                seatNo = seatNo.substring(0, seatNo.length() - 2);
                if (seatNo.contains("号")) {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo()+"车"+seatNo+bedType);
                } else {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatNo + "号" + bedType);
                }

            } else {
                if (seatNo.contains("号")) {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo()+"车"+seatInfoDTO.getSeatNo());
                } else {
                    holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatInfoDTO.getSeatNo()+"号");
                }
            }
        } else {
            holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车无座");
        }
        holder.tvRemark.setText(bean.getPublishContent());
        holder.tvStart.setText(seatInfoDTO.getStartStation());
        holder.tvArrive.setText(seatInfoDTO.getArriveStation());
        holder.tvTrainNo.setText(seatInfoDTO.getTrainNo());
        // The departure time arrives as a decimal string of epoch milliseconds. Long.parseLong
        // throws NumberFormatException for null or non-numeric text. The formatted date replaces
        // the raw value put into tvDate above.
        departureTime = seatInfoDTO.getDepartureTime();
        departureMillis = Long.parseLong(departureTime);
        date = new Date(departureMillis);
        format = dateFormat.format(date);
        holder.tvDate.setText(format);

        // 目标座位
        goalSeat = bean.getGoalSeat() == null ? "" : bean.getGoalSeat();
        // goalSeat is a comma-separated list, and each entry keeps only the text after its first
        // "#". The wanted seat type comes from the first character of the whole string. For
        // "O#a,M#b" the grid shows "a" and "b" and the new type is "O", so the type codes of later
        // entries are not shown. A null or empty goalSeat still splits into one empty entry, which
        // gives a single blank grid cell and no new type.
        seatList = new ArrayList<>();
        goalSeatArray = goalSeat.split(",");
        newSeatType = goalSeat.isEmpty() ? null : goalSeat.substring(0, 1);
        for (int i = 0; i < goalSeatArray.length; i++) {
            if (goalSeatArray[i].contains("#")) {
                goalSeatArray[i] = goalSeatArray[i].substring
                        (goalSeatArray[i].indexOf("#") + 1, goalSeatArray[i].length());
            }
        }

        // A seat type code not listed here leaves the seat type view blank.
        holder.tvOldType.setText("");
        // Seat type codes are mapped to Chinese class names. The same table is repeated for the
        // wanted seat below, so a new code has to be added to both switches.
        if (seatInfoDTO != null) {
            if (seatInfoDTO.getSeatType() != null) {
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


        // Cleared first so that a recycled card does not keep the previous row's type when
        // newSeatType is null or not in the table.
        holder.tvNewType.setText("");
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
            }
        }

        // 利用GridView嵌套显示多个目标座
        arrayAdapter = new ArrayAdapter<>(mContext, R.layout.item_gridview,
                goalSeatArray);
        // A new ArrayAdapter is built on every bind around the freshly split goalSeatArray, so
        // each card's grid keeps its own array. The accept button is then tagged with this bind's
        // position, which onClick reads back.
        holder.gridView.setAdapter(arrayAdapter);

        // 将position参数保存到Tag里，便于判断点击了哪一个项目
        holder.btnAccept.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onClick(View v) {
        // 如果mOnItemClickListener被初始化
        if (mOnItemClickListener != null) {
            // The tag is unboxed to int. Every bind sets it, so any button that has been bound
            // carries its row's position.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }
}
