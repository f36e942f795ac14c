/*
 * Lists a user's month-card orders in a RecyclerView, one row per MyNovelMonthCard, and lets an
 * unpaid order be paid or cancelled. onCreateViewHolder inflates a row whose views ButterKnife
 * binds. onBindViewHolder reads the order-state string to pick a status icon, show or hide the
 * validity dates and the buttons, and format the order number, purchase date, name and price. The
 * pay button opens a PayDialog. Cancel asks for confirmation, then cancelOrder calls the API and,
 * on success, writes the returned state into the same card object and redraws the list.
 */
package com.melrinia.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.common.collect.Lists;
import com.my.pay.PayDialog;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.MyNovelMonthCard;
import com.melrinia.listener.OnRetryClickListener;
import com.melrinia.util.FinalHttp;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyMonthlyCardAdapter extends RecyclerView.Adapter<MyMonthlyCardAdapter.ViewHolder> {

    /**
     * Replaced by the constructor argument and by updateData, so it may end up null, which
     * getItemCount counts as zero rows.
     */
    private List<MyNovelMonthCard> mList = Lists.newArrayList();
    private OnRetryClickListener onRetryClickListener;
    /**
     * When true, getItemCount shows at most the first ten orders.
     */
    private boolean limit = true;
    /**
     * Used for Glide, dialogs and toasts. Only the icon loading is skipped when it is null.
     */
    private Context mContext;

    public MyMonthlyCardAdapter(List<MyNovelMonthCard> mList, boolean limit, Context mContext) {
        this.mList = mList;
        this.limit = limit;
        this.mContext = mContext;
    }

    /**
     * Swaps in the new list reference and rebinds every visible row.
     */
    public void updateData(List<MyNovelMonthCard> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnRetryClickListener(OnRetryClickListener onRetryClickListener) {
        this.onRetryClickListener = onRetryClickListener;
    }

    /**集合中图片资源*/
    private int[] pics = {
            R.drawable.order_waitpay,
            R.drawable.order_cannel,//取消
            R.drawable.order_pay,
            R.drawable.order_finish,
            R.drawable.order_tuikuan
    };

    /**
     * Later binds and clicks use this context, including listeners already attached, because they
     * read the field when they run.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public MyMonthlyCardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.i_novel_mymonth, parent, false);
        MyMonthlyCardAdapter.ViewHolder holder = new MyMonthlyCardAdapter.ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyMonthlyCardAdapter.ViewHolder holder, final int position) {
        // The click handlers below capture the position parameter at bind time, not this field.
        holder.position = position;
        holder.item = mList.get(position);

        // A null entry leaves the recycled row showing whatever it last displayed.
        if(holder.item != null) {
            // Date fields arrive as epoch-millisecond strings and are formatted in the device's
            // default time zone. For example, "0" becomes 1970-01-01 in a UTC zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

            //根据订单状态，置图片，变按钮的可用性
            if(holder.item.getOrderState() != null && !holder.item.getOrderState().equals("")) {
                String orderState = holder.item.getOrderState();
                // "0" (unpaid) uses pics[0], hides both date blocks and shows the pay and cancel
                // buttons. A state outside 0, 1, 2, 6 and 9 changes neither icon nor visibility.
                if (orderState.equals("0")) {//去付款
                    if (mContext != null)
                        Glide.with(mContext).load(pics[0]).into(holder.iv_imymonthStatus);
                    holder.useTime_block.setVisibility(View.GONE);
                    holder.endTime_block.setVisibility(View.GONE);
                    holder.lLayout_btn.setVisibility(View.VISIBLE);
                    holder.btn_pay.setVisibility(View.VISIBLE);
                    holder.btn_cancel.setVisibility(View.VISIBLE);
                } else if (orderState.equals("1")) {//已取消
                    if (mContext != null)
                        Glide.with(mContext).load(pics[1]).into(holder.iv_imymonthStatus);
                    holder.useTime_block.setVisibility(View.GONE);
                    holder.endTime_block.setVisibility(View.GONE);
                    holder.lLayout_btn.setVisibility(View.GONE);
                } else if (orderState.equals("2")||orderState.equals("6")) {//交易完成
                    if (mContext != null)
                        Glide.with(mContext).load(pics[3]).into(holder.iv_imymonthStatus);
                    //显示有效期
                    holder.useTime_block.setVisibility(View.VISIBLE);
                    holder.endTime_block.setVisibility(View.VISIBLE);
                    holder.lLayout_btn.setVisibility(View.GONE);
                    String useTime = "";
                    String endTime = "";
                    if (holder.item.getStartDate() != null) {
                        // Long.valueOf throws NumberFormatException if the string is not a whole
                        // number, for example "2020-01-01".
                        Date d1 = new Date(Long.valueOf(holder.item.getStartDate()));
                        useTime = sdf.format(d1);
                    }
                    if (holder.item.getEndDate() != null) {
                        Date d2 = new Date(Long.valueOf(holder.item.getEndDate()));
                        endTime = sdf.format(d2);
                    }
                    holder.tv_iuseTime.setText(useTime);
                    holder.tv_iendTime.setText(endTime);
                } else if (orderState.equals("9")) {//已退款
                    if (mContext != null)
                        Glide.with(mContext).load(pics[4]).into(holder.iv_imymonthStatus);
                    holder.useTime_block.setVisibility(View.GONE);
                    holder.endTime_block.setVisibility(View.GONE);
                    holder.lLayout_btn.setVisibility(View.GONE);
                }
            }
            //订单号
            holder.tv_iorderNo.setText((holder.item.getOrderCode() == null) ? "" : holder.item.getOrderCode());
            //购买时间
            String buyTime = "";
            if(holder.item.getCreateDate() != null) {
                Date d3 = new Date(Long.valueOf(holder.item.getCreateDate()));
                buyTime = sdf.format(d3);
            }
           holder.tv_ibuyTime.setText(buyTime);

            //名称
            if (holder.item.getOrderName() != null)
                holder.tv_imymonthTitle.setText("" + holder.item.getOrderName());
            else
                holder.tv_imymonthTitle.setText("");
            //价格
            if (holder.item.getOrderTotalPrice() != null) {
                DecimalFormat df = new DecimalFormat("0.00");
                // The price is stored in fen. For example, "1250" gives 1250 / 100f = 12.5, shown
                // as "¥12.50". A non-integer string throws here.
                int priceFen = Integer.valueOf(holder.item.getOrderTotalPrice());
                float priceYuan = priceFen / 100f;
                holder.tv_iv_imymonthPrice.setText("¥" + df.format(priceYuan));
            } else
                holder.tv_iv_imymonthPrice.setText("未知");

            // Final copies for the listeners. A null order id, token or price becomes an empty
            // string.
            final MyNovelMonthCard card = holder.item;
            final String orderId = (holder.item.getOrderId() == null) ? "" : holder.item.getOrderId();
            // The token is read when the row is bound, so a token changed later reaches the dialog
            // only after a rebind.
            final String token = (App.get().getToken() == null) ? "" : App.get().getToken();
            final String price = (holder.item.getOrderTotalPrice() == null) ? "" : holder.item.getOrderTotalPrice();
            holder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The price is passed as the raw fen string, not the formatted yuan text.
                    PayDialog dialog = new PayDialog(mContext, orderId, "", price, token);
                    dialog.show();
                }
            });
            holder.btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // card is never null here, since binding only reaches this code for a non-null
                    // item. In practice only an empty order id leads to the error toast.
                    if(card != null && !orderId.equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                                .setTitle(String.format("取消订单"))
                                .setMessage("您确认要取消这个订单吗？")
                                .setPositiveButton("嗯哪，是滴",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Runs the request before closing the dialog. The
                                                // captured position is the one from the last bind of
                                                // this row.
                                                cancelOrder(card, position);
                                                dialog.dismiss();
                                            }
                                        })
                                .setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                    } else {
                        Toast.makeText(mContext, "订单信息有误，请联系客服。",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final MyNovelMonthCard card, final int pos) {
        // progress(true, ...) shows the waiting message while the request runs.
        // Objects.requireNonNull throws NullPointerException if FinalHttp.get() returns null.
        String orderid = card.getOrderId();
        FinalHttp.with(ApiService.class).cancelOrder(orderid)
                .compose(FinalHttp.<ResultObject<Map<String, Object>, Object>>progress(true, "取消订单中，请稍后..."))
                .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback<ResultObject<Map<String, Object>, Object>>() {

                    @Override
                    public void onSuccess(ResultObject<Map<String, Object>, Object> result) {
                        // Any code other than SUCCESS shows the server's message and leaves the
                        // card unchanged.
                        if (result.getCode() == ResultCode.SUCCESS) {
                            Object data = result.getData();
                            if (data == null) {
                                Toast.makeText(mContext, "数据返回异常，请联系客服。",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Map<String, Object> map = result.getData();
                                // A missing "orderState" key becomes "", which onBindViewHolder
                                // then skips, so the row keeps its old icon and buttons.
                                String orderState = (map.get("orderState") == null) ? "" : map.get("orderState").toString();
                                card.setOrderState(orderState);
                                // Redraws every row, because the changed card is found again
                                // through mList during the rebind.
                                notifyDataSetChanged();
                            }
                        } else {
                            Toast.makeText(mContext, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, "取消失败，请重新尝试。",
                                Toast.LENGTH_SHORT).show();
                        // Shows the toast first, then passes the error on to the base Callback
                        // handling.
                        super.onError(e);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // For example, with 25 orders, limit true gives 10 and limit false gives 25.
        return mList == null ? 0 : (limit ? Math.min(mList.size(), 10) : mList.size());
    }

    /**
     * Views are filled by MyMonthlyCardAdapter$ViewHolder_ViewBinding when ButterKnife.bind runs.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_imymonthTitle)
        TextView tv_imymonthTitle;
        @BindView(R.id.iv_imymonthStatus)
        ImageView iv_imymonthStatus;
        @BindView(R.id.tv_iv_imymonthPrice)
        TextView tv_iv_imymonthPrice;
        @BindView(R.id.useTime_block)
        LinearLayout useTime_block;
        @BindView(R.id.tv_iuseTime)
        TextView tv_iuseTime;
        @BindView(R.id.endTime_block)
        LinearLayout endTime_block;
        @BindView(R.id.tv_iendTime)
        TextView tv_iendTime;
        @BindView(R.id.tv_ibuyTime)
        TextView tv_ibuyTime;
        @BindView(R.id.tv_iorderNo)
        TextView tv_iorderNo;
        @BindView(R.id.lLayout_btn)
        LinearLayout lLayout_btn;
        @BindView(R.id.btn_cancel)
        Button btn_cancel;
        @BindView(R.id.btn_pay)
        Button btn_pay;

        /**
         * Both fields are overwritten on every bind, so they describe the row's current order.
         */
        MyNovelMonthCard item;
        int position;

        public ViewHolder(View v) {
            super(v);
            // Must run before onBindViewHolder uses any view field, otherwise those fields are
            // still null.
            ButterKnife.bind(this, v);
        }
    }
}
