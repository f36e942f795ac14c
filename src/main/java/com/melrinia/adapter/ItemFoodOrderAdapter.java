/*
 * Binds a list of food orders to rows of item_food_order and turns each order's state code into
 * the buttons that row shows. getView reuses recycled rows through a ViewHolder and calls
 * initializeViews. That method fills the text and, by state, wires cancel-and-pay for state "0" or
 * return for states "3" and "4". A cancel calls cancelOrder directly, while a return first passes
 * the confirmation in cancelDialog and then calls returnOrder. Both send a request under a
 * progress dialog and, on success, post an EventFoodCancel with the new state code; the adapter
 * itself never changes its list afterwards.
 */
package com.melrinia.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.activity.FoodCommentActivity;
import com.melrinia.activity.FoodOrderPayActivity;
import com.melrinia.activity.FoodSearchActivity;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodOrder;
import com.melrinia.bean.wrap.ResCreateFoodOrder;
import com.melrinia.event.EventFoodCancel;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ItemFoodOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The constructor replaces this empty default with the caller's list, so the adapter reads
     * that same list rather than a copy.
     */
    private ArrayList<BeanFoodOrder> objects = new ArrayList<>();
    /**
     * Maps order state codes to status labels; initializeViews falls back to a fixed label for
     * codes without an entry.
     */
    private HashMap<String,String> states = new HashMap<>();

    public ItemFoodOrderAdapter(Context context, ArrayList<BeanFoodOrder> objects) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.objects = objects;

        // Codes run 0 to 5 and then 9 to 15; only code "0" gets the cancel and pay buttons in
        // initializeViews.
        states.put("0","未支付");
        states.put("1","支付超时取消");
        states.put("2","用户取消");
        states.put("3","已支付");
        states.put("4","已接单");
        states.put("5","配送中");
        states.put("9","已完成");
        states.put("10","已退单");
        states.put("11","超时拒退单");
        states.put("12","商户拒退单");
        states.put("13","商户退");
        states.put("14","车站退");
        states.put("15","车上退");

    }

    public int getCount() {
        return objects.size();
    }

    public BeanFoodOrder getItem(int position) {
        return objects.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when convertView is null reuses recycled rows, so every field, visibility
        // and listener must be set again in initializeViews.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.item_food_order, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    private void initializeViews(final BeanFoodOrder object, ViewHolder holder) {
        // Glide loads the merchant picture into the reused image view, replacing whatever the
        // recycled row showed before.
        Glide.with(context).load(object.getMerchantPicUrl()).into(holder.icon);
        holder.shopName.setText(object.getCompanyAbbreviation());
        holder.dateSubmit.setText(object.getOrderDay());
        holder.orderCode.setText(object.getOrderCode());
        holder.dateEat.setText(object.getServiceDate());
        holder.trainsInfo.setText(object.getBoardTrainCode());
        // A null or unmapped state shows the returned-order label, the same text that state "10"
        // maps to.
        holder.status.setText((object.getOrderState()!=null&&states.get(object.getOrderState())!=null)?states.get(object.getOrderState()):"已退单");
        // The total is held in hundredths: 1250 becomes 12.5 and is shown as ¥12.50 by the
        // two-decimal format.
        holder.price.setText("¥"+String.format("%.2f", object.getOrderTotalPrice()/100f));

        // The comment button is wired for every order whatever its state, and it passes the order
        // id under the key "id".
        holder.toComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it=new Intent(context, FoodCommentActivity.class);
                it.putExtra("id",object.getOrderId());
                context.startActivity(it);
            }
        });
        // Visibility is set on both branches because a recycled row may still carry the previous
        // order's setting.
        if("0".equals( object.getOrderState())){
            holder.toBuy.setVisibility(View.GONE);
        }else{
            holder.toBuy.setVisibility(View.VISIBLE);
            holder.toBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, FoodSearchActivity.class));
                }
            });
        }


        // These defaults are reset before the branches, so a recycled row from an unpaid order
        // does not keep its pay button.
        holder.action.setVisibility(View.VISIBLE);
        holder.pay.setVisibility(View.GONE);

        if ("0".equals(object.getOrderState())) {//未支付
            holder.action.setText("取消订单");
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelOrder(object.getOrderId());
                }
            });
            // Only unpaid orders show pay. It rebuilds a ResCreateFoodOrder from this order's
            // fields and passes it as the "bean" extra to the payment screen.
            holder.pay.setVisibility(View.VISIBLE);
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent it = new Intent(context, FoodOrderPayActivity.class);
                    ResCreateFoodOrder bean = new ResCreateFoodOrder();
                    bean.setCompanyIcon(object.getMerchantPicUrl());
                    bean.setOrderTotalPrice(object.getOrderTotalPrice());
                    bean.setOrderId(object.getOrderId());
                    bean.setCompanyId(object.getCompanyId());
                    bean.setCompanyAbbreviation(object.getCompanyAbbreviation());
                    bean.setPayOutTime(object.getPayOutTime());
                    // Product names are joined, each followed by the separator, so names A and B
                    // give "A、B、" with the trailing mark included.
                    String des="";
                    for(int i=0;i<object.getPdetailList().size();i++){
                        des=des+object.getPdetailList().get(i).getProductName()+"、";
                    }

                    bean.setDes(des);
                    bean.setDes(des);
                    it.putExtra("bean",bean);
                    context.startActivity(it);


                }
            });
        } else if ("3".equals(object.getOrderState()) || "4".equals(object.getOrderState())) {//退单
            // Paid ("3") and accepted ("4") orders can be returned, but only after the
            // confirmation dialog.
            holder.action.setText("退单");
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelDialog(object);
                }
            });
        } else {//隐藏
            // All other states, including completed and already returned orders, hide the action
            // button.
            holder.action.setVisibility(View.GONE);
        }

    }

    /**
     * Only the confirm button has a listener, so only it leads to returnOrder and a request.
     */
    private void cancelDialog(final BeanFoodOrder b) {
        MyDialog dialog = new MyDialog(context);
        dialog.setMessage("你确定要退单吗?");
        dialog.setNoText("我点错了");
        dialog.setYesText("确定退单");
        dialog.setOkListener(new MyDialog.OkListener() {
            @Override
            public void ok() {
                returnOrder(b.getOrderId());
            }
        });
        dialog.show();
    }
    /**
     * Shown after a successful return. No listener is set on it, so it only shows the refund
     * notice.
     */
    private void cancelDialogSucess() {
        MyDialog dialog = new MyDialog(context);
        dialog.setTitle("订单取消成功");
        dialog.setMessage("尊敬的旅客，你的退款将在1-7个工作日退回您的支付账户，请注意查收");
        dialog.setNoText("取消");
        dialog.setYesText("确定");
        dialog.show();
    }
    //未支付订单取消
    private void cancelOrder(final String id) {
        // The progress dialog is dismissed in both onSuccess and onError, so it closes whichever
        // way the request ends.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在取消...");
        dialog.show();
        API.exe(FinalHttp.with().foodCancelOrder(id), new API.OnResult<Object>() {
            @Override
            public void onSuccess(boolean f, ResultObject<Object, Object> resultObject) {
                dialog.dismiss();
                // When f is true, the cancel is announced and confirmed; otherwise the message
                // from resultObject is shown.
                if (f) {
                    // Posts the order id with state "2", the user-cancelled code in the states
                    // map, for subscribers to update their data.
                    EventBus.getDefault().post(new EventFoodCancel(id,"2"));//用户取消
                    Toast.makeText(context, "取消成功", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, resultObject.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                // Any request failure reports the same generic network error, and the request is
                // not retried.
                Toast.makeText(context, "网络异常...", Toast.LENGTH_LONG).show();
            }
        });
    }

    //已支付订单退单
    private void returnOrder(final String id) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在退单...");
        dialog.show();
        API.exe(FinalHttp.with().foodReturnOrder(id), new API.OnResult<Object>() {
            @Override
            public void onSuccess(boolean f, ResultObject<Object, Object> resultObject) {
                dialog.dismiss();
                if (f) {
                    cancelDialogSucess();
                    // On a true result the refund notice is shown first, and then the id is posted
                    // with "10", the returned-order code.
                    EventBus.getDefault().post(new EventFoodCancel(id,"10"));//已退单
                    Toast.makeText(context, "退单成功", Toast.LENGTH_LONG).show();

                } else {
                    Toast.makeText(context, resultObject.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(context, "网络异常...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Holds the views of one row, looked up once at inflation so that binding a recycled row needs
     * no findViewById calls.
     */
    static class ViewHolder {
        protected RoundedImageView icon;
        protected TextView shopName,status,dateSubmit,orderCode,dateEat,trainsInfo,price;
        protected Button toBuy,toComment,action,pay;

        ViewHolder(View rootView){
            initView(rootView);
        }

        private void initView(View rootView) {
            icon = (RoundedImageView) rootView.findViewById(R.id.icon);
            shopName = (TextView) rootView.findViewById(R.id.shop_name);
            status = (TextView) rootView.findViewById(R.id.status);
            dateSubmit = (TextView) rootView.findViewById(R.id.date_submit);
            orderCode = (TextView) rootView.findViewById(R.id.order_code);
            dateEat = (TextView) rootView.findViewById(R.id.date_eat);
            trainsInfo = (TextView) rootView.findViewById(R.id.trains_info);
            price = (TextView) rootView.findViewById(R.id.price);
            toBuy = (Button) rootView.findViewById(R.id.to_buy);
            toComment = (Button) rootView.findViewById(R.id.to_comment);
            action = (Button) rootView.findViewById(R.id.action);
            pay = (Button) rootView.findViewById(R.id.pay);
        }
    }
}
