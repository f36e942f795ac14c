package com.melrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.change.MineReleaseDetail;
import com.melrinia.util.FinalHttp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import rx.Subscriber;

/**
 * 我的换座发布列表的adapter
 */

public class AcceptAbleAdapter extends RecyclerView.Adapter<AcceptAbleAdapter.ViewHolder> {
    private Context mContext;
    private List<MineReleaseDetail.DataBean.ContentBean.ListBean> mList;
    private List<MineReleaseDetail.DataBean.ContentBean> mData;
    private int mPosition;
    private OnItemClickListener mOnItemClickListener = null;
    private OnItemRefuseClickListener mOnItemRefuseClickListener = null;
    private MineReleaseDetail.DataBean.ContentBean.ListBean.ParentBean.SeatInfoBean bean;
    private MineReleaseDetail.DataBean.ContentBean.ListBean seatInfoDTO;
    private String parentId;
    private String discussId;
    private List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList;
    private String status;
    private String departureTime;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Date date;
    private String format;
    private MineReleaseDetail.DataBean.ContentBean.ListBean.ParentBean parentBean;
    private MineReleaseDetail.DataBean.ContentBean contentBean;
    private List<MineReleaseDetail.DataBean.ContentBean.ListBean> list;
    private long departureMillis;
    private OnNumber mOnNum = null;

    public AcceptAbleAdapter(List<MineReleaseDetail.DataBean.ContentBean> contents, int position, Context context) {
        mList = contents.get(position).getList();
        mContext = context;
        mPosition = position;
        mData = contents;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建View,加载布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_acceptable, parent, false);
        //创建ViewHolder对象并将View传入到ViewHolder中
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        //进行界面赋值及数据改变
        //每一个item子布局的父布局元数据
        parentBean = mList.get(position).getParent();
        bean = parentBean.getSeatInfo();
        //能否进行接收，拒绝操作的状态
        holder.discussStatus = parentBean.getDiscussStatus();
        List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList = mList.get(position).getSubDiscussList();
        if (subDiscussList != null) {
            holder.discussStatus = getDiscussStatus(subDiscussList);
        } else {
            holder.discussStatus = mList.get(position).getParent().getDiscussStatus();
        }
        holder.tvStart.setText(bean.getStartStation());
        holder.tvTrainNo.setText(bean.getTrainNo());
        holder.tvArrive.setText(parentBean.getSeatInfo().getArriveStation());
        contentBean = mData.get(mPosition);

        list = mData.get(mPosition).getList();
        if (mList != null) {
            //判断是否有子换座
            if (mList.get(position).getSubDiscussList() != null) {
                status = getDiscussStatus(mList.get(position).getSubDiscussList());
            } else {
                status = mList.get(position).getParent().getDiscussStatus();
            }
            holder.tvRefuse.setClickable(false);
            holder.tvAccept.setClickable(false);
            holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_grey);
            holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
            holder.tvRefuse.setText("拒绝");
            holder.tvAccept.setText("接受");
            holder.tvRefuse.setTextColor(Color.parseColor("#333333"));
            holder.tvAccept.setTextColor(Color.parseColor("#333333"));
            switch (status) {
                case "1":
                    //给相关状态赋值
                    holder.tvStatus.setText("待处理");
                    holder.discussStatus = 2 + "";
                    holder.tvRefuse.setClickable(true);
                    holder.tvAccept.setClickable(true);
                    holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_outline_grey);
                    holder.tvAccept.setBackgroundResource(R.drawable.shape_outline_theme);

                    holder.tvAccept.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                                acceptNet(holder, position);
                            }
                        }
                    });
                    holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemRefuseClickListener != null) {
                                mOnItemRefuseClickListener.onRefuseItemClick(view, (Integer) view.getTag());
                                refuseNet(holder, position);
                            }
                        }
                    });
                    break;
                case "2":
                    holder.tvStatus.setText("已拒绝");
                    holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                    holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvRefuse.setTextColor(Color.parseColor("#666666"));
                    break;
                case "3":
                    holder.tvAccept.setClickable(false);
                    holder.tvRefuse.setClickable(true);
                    holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvStatus.setText("已确认");
                    holder.tvRefuse.setText("取消换座");
                    holder.discussStatus = 5 + "";
                    holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                    holder.tvRefuse.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnItemRefuseClickListener != null) {
                                mOnItemRefuseClickListener.onRefuseItemClick(view, (Integer) view.getTag());
                                refuseNet(holder, position);
                            }
                        }
                    });
                    break;
                case "4":
                    holder.tvStatus.setText("已删除");
                    holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                    holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvRefuse.setTextColor(Color.parseColor("#666666"));
                    break;
                case "5":
                    holder.tvStatus.setText("已取消");
                    holder.tvRefuse.setText("取消换座");
                    holder.tvAccept.setText("接受换座");
                    holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                    holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_grey);
                    holder.tvRefuse.setTextColor(Color.parseColor("#666666"));
                    break;
                case "6":
                    holder.tvStatus.setText("已失效");
                    break;
                default:
                    break;

            }
        }
        departureTime = bean.getDepartureTime();
        if (departureTime != null) {
            departureMillis = Long.parseLong(departureTime);
            date = new Date(departureMillis);
            format = dateFormat.format(date);
            holder.tvDate.setText(format);
        }
        //座位类型
        switch (bean.getSeatType()) {
            case "9":
                holder.tvSeatType.setText("商务座");
                break;
            case "P":
                holder.tvSeatType.setText("特等座");
                break;
            case "M":
                holder.tvSeatType.setText("一等座");
                break;
            case "O":
                holder.tvSeatType.setText("二等座");
                break;
            case "6":
                holder.tvSeatType.setText("高软");
                break;
            case "4":
                holder.tvSeatType.setText("软卧");
                break;
            case "3":
                holder.tvSeatType.setText("硬卧");
                break;
            case "1":
                holder.tvSeatType.setText("硬座");
                break;
            case "W":
                holder.tvSeatType.setText("无座");
                break;
            case "F":
                holder.tvSeatType.setText("动卧");
                break;
            default:
                break;
        }
        holder.tvSeatDetail.setText(bean.getCarriageNo() + "车" + bean.getSeatNo() + "号");
        //每一项需要的数据
        holder.tvAccept.setTag(position);
        holder.tvRefuse.setTag(position);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public OnItemRefuseClickListener getmOnItemRefuseClickListener() {
        return mOnItemRefuseClickListener;
    }

    public void setmOnItemRefuseClickListener(OnItemRefuseClickListener mOnItemRefuseClickListener) {
        this.mOnItemRefuseClickListener = mOnItemRefuseClickListener;
    }

    public interface OnItemClickListener {
        //内部实现类的点击事件
        void onItemClick(View view, int position);
    }

    public interface OnItemRefuseClickListener {
        //内部实现类的点击事件
        void onRefuseItemClick(View view, int position);
    }

    /**
     * 创建内部类继承ViewHolder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTrainNo;
        private final TextView tvStart;
        private final TextView tvArrive;
        private final TextView tvDate;
        private final TextView tvSeatType;
        private final TextView tvSeatDetail;
        private final TextView tvRefuse;
        private final TextView tvAccept;
        private final TextView tvStatus;
        //本行接收，拒绝操作要发送的状态码
        private String discussStatus = 2 + "";

        //将布局中的View和创建的ViewHolder中的View相关联
        public ViewHolder(View view) {
            super(view);
            tvTrainNo = (TextView) view.findViewById(R.id.tv_train_no);
            tvStart = (TextView) view.findViewById(R.id.tv_start_station);
            tvArrive = (TextView) view.findViewById(R.id.tv_arrive_station);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvSeatType = (TextView) view.findViewById(R.id.tv_seat_type);
            tvSeatDetail = (TextView) view.findViewById(R.id.tv_seat_detail);
            tvRefuse = (TextView) view.findViewById(R.id.tv_refuse);
            tvAccept = (TextView) view.findViewById(R.id.tv_accept);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }

    /**
     * 拒绝按钮对应的网络请求
     */
    private void refuseNet(final ViewHolder holder, final int position) {
        final String discussStatus = holder.discussStatus;
        List<MineReleaseDetail.DataBean.ContentBean.ListBean> list = mData.get(mPosition).getList();
        List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList = list.get(position).getSubDiscussList();
        if (subDiscussList != null) {
            parentId = getParentId(list.get(position).getSubDiscussList());
        } else {
            parentId = list.get(position).getParent().getDiscussId();
        }
        FinalHttp.with(ApiService.class)
                .cancelOrRefuseDiscuss(
                        mData.get(mPosition).getPublishInfo().getPublishId(),
                        "",
                        parentId,
                        mList.get(position).getParent().getSeatInfo().getSeatId(),
                        discussStatus
                )
                .compose(FinalHttp.<ResultObject>progress(false))
                .subscribe(new Subscriber<ResultObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(mContext, e.getMessage());

                    }

                    @Override
                    public void onNext(ResultObject result) {
                        if (result.getCode().value() == 200) {
                            if ((5 + "").equals(discussStatus)) {
                                ToastUtils.show(mContext, "取消成功!");
                                holder.tvRefuse.setClickable(false);
                                holder.tvAccept.setClickable(false);
                                holder.tvStatus.setText("已取消");
                                holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                                holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                                holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_grey);
                                holder.tvRefuse.setTextColor(Color.parseColor("#666666"));
                            } else {
                                holder.tvStatus.setText("已拒绝");
                                ToastUtils.show(mContext, "拒绝成功!");
                                holder.tvRefuse.setClickable(false);
                                holder.tvAccept.setClickable(false);
                                holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                                holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                                holder.tvRefuse.setBackgroundResource(R.drawable.shape_btn_grey);
                                holder.tvRefuse.setTextColor(Color.parseColor("#666666"));
                            }
                        } else {
                            ToastUtils.show(mContext, result.getMsg());
                        }
                    }
                });
    }


    /**
     * 对应第二层的子换座刷新的父id
     */
    private String getParentId(List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> list) {
        List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList1 = list.get(0).getSubDiscussList();
        if (subDiscussList1 != null) {
            parentId = getParentId(subDiscussList1);
        } else {
            parentId = list.get(0).getParent().getDiscussId();
        }
        return parentId;
    }

    /**
     * 接受子换座网络请求
     */
    private void acceptNet(final ViewHolder holder, final int position) {
        List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList =
                mList.get(position).getSubDiscussList();
        if (subDiscussList != null) {
            parentId = getParentId(subDiscussList);
        } else {
            parentId = mList.get(position).getParent().getDiscussId();
        }
        FinalHttp.with(ApiService.class)
                .confirmDiscuss(
                        mData.get(mPosition).getPublishInfo().getPublishId(),
                        "",
                        parentId,
                        mList.get(position).getParent().getSeatInfo().getSeatId(),
                        3 + ""
                )
                .compose(FinalHttp.<ResultObject>progress(false))
                .subscribe(new Subscriber<ResultObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onNext(ResultObject result) {
                        if (result.getCode().value() == 200) {
                            ToastUtils.show(mContext, "接受成功!");
                            holder.tvAccept.setClickable(false);
                            holder.tvAccept.setBackgroundResource(R.drawable.shape_btn_grey);
                            holder.tvAccept.setTextColor(Color.parseColor("#666666"));
                            holder.tvStatus.setText("已确认");
                            holder.tvRefuse.setText("取消换座");
                            holder.discussStatus = 5 + "";
                            status = 5 + "";
                            //刷新第一层数据
                            firstInitData();
                        } else {
                            ToastUtils.show(mContext, result.getMsg());
                        }
                    }
                });
    }

    /**
     * 刷新网络请求
     */
    private void refleshNet() {

    }

    public OnNumber getmOnNum() {
        return mOnNum;
    }

    public void setmOnNum(OnNumber mOnNum) {
        this.mOnNum = mOnNum;
    }

    /**
     * 获取底层状态码
     */
    private String getDiscussStatus(List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> list) {
        List<MineReleaseDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList1 = list.get(0).getSubDiscussList();
        if (subDiscussList1 != null) {
            getDiscussStatus(subDiscussList1);
        } else {
            status = list.get(0).getParent().getDiscussStatus();
        }

        return status;
    }

    /**
     * 刷新第一层
     */
    private void firstInitData() {
        FinalHttp.with(ApiService.class)
                .queryByUser("0", 20 + "", false)
                .compose(FinalHttp.<MineReleaseDetail>progress(true))
                .subscribe(new Subscriber<MineReleaseDetail>() {
                    @Override
                    public void onCompleted() {
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(mContext, e.getMessage());
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onNext(MineReleaseDetail releaseDetail) {
                        if (releaseDetail.getStatus() == 0) {
                            if (releaseDetail.getData() != null && releaseDetail.getData().getContent() != null) {
                                mData = releaseDetail.getData().getContent();
                                mList = mData.get(mPosition).getList();
                            }
                        } else {
                            ToastUtils.show(mContext, releaseDetail.getMessage());
                        }
                    }
                });
    }

    /**
     * 回调接口
     */
    interface OnNumber {
        void onNum(int i);
    }

}
