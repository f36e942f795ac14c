/*
 * Binds each published seat entry to a row of item_my_release_seat. The fixed fields come from the
 * entry's publish info and its seat info, and seat and status codes are turned into display text.
 * Requests on the entry go to a nested list whose AcceptAbleAdapter is built on each bind. Its
 * refuse clicks are forwarded to this adapter's refuse listener with the row position added.
 * Delete clicks go to the delete listener together with the row's status view. Both listeners are
 * optional and are read when the click happens.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.bean.change.MineReleaseDetail;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我发布的换座列表的adapter
 * <p>
 * One row per seat I published: train, stations, date, fee, my seat, the wanted seats and my
 * remark, with a delete button. The requests other users made on it are listed inside the row by
 * an AcceptAbleAdapter, which accepts or refuses them itself.
 */
public class ReleaseAdapter extends RecyclerView.Adapter<ReleaseAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference and passed whole to each nested request adapter.
     */
    private List<MineReleaseDetail.DataBean.ContentBean> mList;
    /**
     * Shows the date only, in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Stays null until set; while null, delete clicks do nothing.
     */
    private OnItemDeleteClickListener mOnItemDeleteClickListener = null;
    private OnItemRefuseClickListener mOnItemRefuseClickListener = null;

    public ReleaseAdapter(List<MineReleaseDetail.DataBean.ContentBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * The listener is read at click time, not at bind time, so setting it later still reaches rows
     * that are already bound.
     */
    public void setmOnItemDeleteClickListener(OnItemDeleteClickListener mOnItemDeleteClickListener) {
        this.mOnItemDeleteClickListener = mOnItemDeleteClickListener;
    }

    public void setmOnItemRefuseClickListener(OnItemRefuseClickListener mOnItemRefuseClickListener) {
        this.mOnItemRefuseClickListener = mOnItemRefuseClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_release_seat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MineReleaseDetail.DataBean.ContentBean content = mList.get(position);
        MineReleaseDetail.DataBean.ContentBean.PublishInfoBean bean = content.getPublishInfo();
        // Train, stations, date and seats come from the seat info; fee and remark come from the
        // publish info one level up.
        MineReleaseDetail.DataBean.ContentBean.PublishInfoBean.SeatInfoDTOBean seatInfoDTO = bean.getSeatInfoDTO();

        holder.tvTrainNo.setText(seatInfoDTO.getTrainNo());
        holder.tvStart.setText(seatInfoDTO.getStartStation());
        holder.tvArrive.setText(seatInfoDTO.getArriveStation());
        // departureTime is epoch milliseconds, shown as a date in the device time zone.
        if (seatInfoDTO.getDepartureTime() != null) {
            // parseLong expects plain digits; any other text throws NumberFormatException.
            holder.tvDate.setText(dateFormat.format(new Date(Long.parseLong(seatInfoDTO.getDepartureTime()))));
        } else {
            // Cleared so a recycled row shows no earlier date.
            holder.tvDate.setText("");
        }
        holder.tvFee.setText(bean.getTip());
        holder.tvRemark.setText(bean.getPublishContent());

        // My seat: a berth keeps its last two characters ("下铺") after the number, e.g.
        // carriage 3, "05下铺" shows "3车05号下铺". A null seat number is a standing ticket.
        String seatNo = seatInfoDTO.getSeatNo();
        if (seatNo == null) {
            holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车无座");
        } else if (seatNo.contains("铺")) {
            // Example: "12上铺" gives bedType "上铺" and the number part "12".
            String bedType = seatNo.substring(seatNo.length() - 2);
            String no = seatNo.substring(0, seatNo.length() - 2);
            // "号" is added only when the number part lacks it, so "05下铺" and "05号下铺" in carriage 3
            // both show "3车05号下铺".
            holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + no + (no.contains("号") ? "" : "号") + bedType);
        } else {
            // Example: carriage 6 with seat "12F" shows "6车12F号", and "12F号" shows the same.
            holder.tvOldDetail.setText(seatInfoDTO.getCarriageNo() + "车" + seatNo + (seatNo.contains("号") ? "" : "号"));
        }
        // seatTypeName turns the code into a name; null and unknown codes give empty text.
        holder.tvOldType.setText(seatTypeName(seatInfoDTO.getSeatType()));

        // Wanted seats: a comma-separated list whose first character is the seat type code; an
        // entry "type#seat" shows only the part after '#'.
        String goalSeat = bean.getGoalSeat();
        if (goalSeat != null && goalSeat.length() > 0) {
            // Example: "O#05A,O#05B" splits into two entries, later shown as "05A" and "05B".
            String[] goalSeatArray = goalSeat.split(",");
            for (int i = 0; i < goalSeatArray.length; i++) {
                if (goalSeatArray[i].contains("#")) {
                    // Keeps only the text after the first '#'; entries without '#' stay whole.
                    goalSeatArray[i] = goalSeatArray[i].substring(goalSeatArray[i].indexOf("#") + 1);
                }
            }
            // One type label for the row, taken from the first character of the raw string before
            // it was split.
            holder.tvNewType.setText(seatTypeName(goalSeat.substring(0, 1)));
            // Each entry is shown through item_gridview; a new ArrayAdapter is built on every
            // bind.
            holder.gridView.setAdapter(new ArrayAdapter<>(mContext, R.layout.item_gridview, goalSeatArray));
        } else {
            holder.tvNewType.setText("");
            // Cleared so a recycled row does not show the previous entry's wanted seats.
            holder.gridView.setAdapter(null);
        }

        // The row status follows the first request, down to its innermost sub-request. With no
        // request yet the seat is still waiting for a match.
        List<MineReleaseDetail.DataBean.ContentBean.ListBean> requests = content.getList();
        if (requests != null && requests.size() > 0) {
            String status;
            if (requests.get(0).getSubDiscussList() != null) {
                status = getDiscussStatus(requests.get(0).getSubDiscussList());
            } else {
                // Without sub-requests, the status is read from the first request's parent record.
                status = requests.get(0).getParent().getDiscussStatus();
            }
            // statusName maps codes 1 to 6 to names; null and other codes give empty text.
            holder.tvStatus.setText(statusName(status));

            holder.recyclerView.setVisibility(View.VISIBLE);
            // The nested adapter gets the whole list and this row's position instead of only the
            // row's requests.
            AcceptAbleAdapter adapter = new AcceptAbleAdapter(mList, position, mContext);
            // AcceptAbleAdapter sends its accept and refuse requests only while it has listeners.
            adapter.setmOnItemClickListener(new AcceptAbleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int p) {
                }
            });
            adapter.setmOnItemRefuseClickListener(new AcceptAbleAdapter.OnItemRefuseClickListener() {
                @Override
                public void onRefuseItemClick(View view, int p) {
                    if (mOnItemRefuseClickListener != null) {
                        // Sends the refused request's position together with this row's position,
                        // captured when the row was bound.
                        mOnItemRefuseClickListener.onItemRefuseClick(view, p, position);
                    }
                }
            });
            holder.recyclerView.setAdapter(adapter);
        } else {
            holder.tvStatus.setText("待匹配");
            // Hidden and emptied so a recycled row shows no requests from an earlier entry.
            holder.recyclerView.setVisibility(View.GONE);
            holder.recyclerView.setAdapter(null);
        }

        // Each bind replaces the listener, so a click reports the position of the latest bind.
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDeleteClickListener != null) {
                    mOnItemDeleteClickListener.onItemDeleteClick(holder.tvStatus, v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Follows the first sub-request down to the innermost level and returns its status.
     */
    private String getDiscussStatus(List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> list) {
        // Recurses while the first element has its own sub-list. Only index 0 is read, so each
        // level needs at least one element.
        if (list.get(0).getSubDiscussList() != null) {
            return getDiscussStatus(list.get(0).getSubDiscussList());
        }
        // At the deepest level the status comes from that element's parent record.
        return list.get(0).getParent().getDiscussStatus();
    }

    private String statusName(String status) {
        // The null check comes first because a switch on a null String throws.
        if (status == null) return "";
        switch (status) {
            case "1":
                return "待匹配";
            case "2":
                return "已拒绝";
            case "3":
                return "已确认";
            case "4":
                return "已删除";
            case "5":
                return "已取消";
            case "6":
                return "已失效";
            default:
                return "";
        }
    }

    /**
     * Maps the one-character seat type codes used in the seat info and in the wanted seats; for
     * example "O" gives "二等座" and "W" gives "无座". Null and unknown codes give empty text.
     */
    private String seatTypeName(String type) {
        if (type == null) return "";
        switch (type) {
            case "9":
                return "商务座";
            case "P":
                return "特等座";
            case "M":
                return "一等座";
            case "O":
                return "二等座";
            case "6":
                return "高软";
            case "4":
                return "软卧";
            case "3":
                return "硬卧";
            case "1":
                return "硬座";
            case "W":
                return "无座";
            case "F":
                return "动卧";
            default:
                return "";
        }
    }

    /**
     * Looks up every row view once, when the holder is created.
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
        private final GridView gridView;
        private final TextView tvRemark;
        private final TextView tvStatus;
        private final TextView tvDelete;
        private final RecyclerView recyclerView;

        public ViewHolder(View view) {
            super(view);
            tvTrainNo = (TextView) view.findViewById(R.id.tv_train_no);
            tvStart = (TextView) view.findViewById(R.id.tv_start_station);
            tvArrive = (TextView) view.findViewById(R.id.tv_arrive_station);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvFee = (TextView) view.findViewById(R.id.tv_fee);
            tvOldType = (TextView) view.findViewById(R.id.tv_old_type);
            tvOldDetail = (TextView) view.findViewById(R.id.tv_old_detail);
            tvNewType = (TextView) view.findViewById(R.id.tv_new_type);
            gridView = (GridView) view.findViewById(R.id.gridview);
            tvRemark = (TextView) view.findViewById(R.id.tv_remark);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvDelete = (TextView) view.findViewById(R.id.tv_delete);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            // The nested request list gets its vertical layout manager once per holder, before any
            // bind sets an adapter on it.
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        }
    }

    /**
     * The status view is passed so the handler can update the row's text directly.
     */
    public interface OnItemDeleteClickListener {
        void onItemDeleteClick(TextView tvStatus, View view, int position);
    }

    /**
     * position is the refused request inside the row, parentPosition the row.
     */
    public interface OnItemRefuseClickListener {
        void onItemRefuseClick(View view, int position, int parentPosition);
    }
}
