/*
 * Shows the full detail of a food order and offers the action that fits its state. onCreate takes
 * a BeanFoodOrder from the intent and loads the detail by its order id; the page body stays hidden
 * until a load succeeds, and a failed load shows a refresh link that retries. initViewData fills
 * every field and wires the buttons: state "0" allows cancel and pay, states "3" and "4" allow a
 * return after confirmation, and other states hide the action button. A successful cancel or
 * return posts an EventFoodCancel and reloads the detail, as does a delivered payment event with
 * status "1". onResume and onPause register and unregister a page event keyed by the order id.
 */
package com.melrinia.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.my.pay.event.EventPayPlugin;
import com.sylevel.http.action.ActionManager;
import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.adapter.ItemFoodOrderInfoCarsAdapter;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodOrder;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.bean.wrap.ResCreateFoodOrder;
import com.melrinia.bean.wrap.ResFoodOrderInfo;
import com.melrinia.event.EventFoodCancel;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.MyDialog;
import com.melrinia.view.FullListView;
import com.melrinia.view.TopBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodOrderInfoActivity extends BaseActivity {

    private TopBar topbar;
    private TextView orderState;
    private ImageView shopIcon;
    private TextView shopName;
    private FullListView productList;
    private TextView remarks;
    private TextView userNum;
    private TextView totalPrice;
    private TextView foodDate;
    private TextView station;
    private TextView userName;
    private TextView userPhone;
    private TextView trainsNum;
    private TextView seatNum;
    private TextView orderId;
    private TextView trainsInfo;
    private TextView bookDate;
    private Button actionButton;
    /**
     * The order from the intent; its id drives every request, and the pay button builds its
     * payment bean from this object rather than from the loaded detail.
     */
    private BeanFoodOrder order;
    private ItemFoodOrderInfoCarsAdapter adapter;

    /**
     * Product rows shown by productList; cleared and refilled on each load so a reload replaces
     * rather than appends.
     */
    public ArrayList<BeanFoodProduct> foods = new ArrayList<>();
    private TextView fapiao;
    private TextView taitou;
    private TextView shibiema;
    private TextView email;
    private LinearLayout fapiaoLayout;
    protected ScrollView scrollLayout;
    protected TextView refresh;
    private Button pay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_order_info);
        // The "order" extra must be present; getInfo and the later button handlers call getOrderId
        // on it.
        order = (BeanFoodOrder) getIntent().getSerializableExtra("order");
        initView();
        getInfo(order.getOrderId());
    }

    private void initView() {
        topbar = (TopBar) findViewById(R.id.topbar);
        orderState = (TextView) findViewById(R.id.order_state);
        shopIcon = (ImageView) findViewById(R.id.shop_icon);
        shopName = (TextView) findViewById(R.id.shop_name);
        productList = (FullListView) findViewById(R.id.product_list);

        remarks = (TextView) findViewById(R.id.remarks);
        userNum = (TextView) findViewById(R.id.user_num);
        totalPrice = (TextView) findViewById(R.id.total_price);
        foodDate = (TextView) findViewById(R.id.food_date);
        station = (TextView) findViewById(R.id.station);
        userName = (TextView) findViewById(R.id.user_name);
        userPhone = (TextView) findViewById(R.id.user_phone);
        trainsNum = (TextView) findViewById(R.id.trains_num);
        seatNum = (TextView) findViewById(R.id.seat_num);
        orderId = (TextView) findViewById(R.id.order_id);
        trainsInfo = (TextView) findViewById(R.id.trains_info);
        bookDate = (TextView) findViewById(R.id.book_date);
        actionButton = (Button) findViewById(R.id.actionButton);

        fapiao = (TextView) findViewById(R.id.fapiao);
        fapiaoLayout = (LinearLayout) findViewById(R.id.fapiao_layout);
        taitou = (TextView) findViewById(R.id.taitou);
        shibiema = (TextView) findViewById(R.id.shibiema);
        email = (TextView) findViewById(R.id.email);
        scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);
        // Hidden until initViewData runs, so a failed first load shows no half-filled fields.
        scrollLayout.setVisibility(View.GONE);

        refresh = (TextView) findViewById(R.id.refresh);
        pay = (Button) findViewById(R.id.pay);
        // Retries the detail load for the same order; getInfo shows this link on failure or
        // network error.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInfo(order.getOrderId());
            }
        });
    }

    /**
     * Runs on each successful getInfo, including reloads after cancel, return or payment, so every
     * view and button is set again from the new data.
     */
    private void initViewData(ResFoodOrderInfo orderInfo) {
        scrollLayout.setVisibility(View.VISIBLE);

        // Kept for phoneAction; until the first load succeeds it is null and dialing does nothing.
        phone = orderInfo.getCustomerContactPhone1();
        // The reply carries its own map from state code to title, and the current state code
        // selects the text.
        orderState.setText(orderInfo.getOrderStateTitle().get(orderInfo.getOrderState()));
        shopIcon = (ImageView) findViewById(R.id.shop_icon);
        Glide.with(this).load(orderInfo.getMerchantPicUrl()).into(shopIcon);
        shopName.setText(orderInfo.getCompanyAbbreviation());
        productList = (FullListView) findViewById(R.id.product_list);

        // commentsInfo1 holds "#"-separated parts: the first is the diner count and the rest are
        // remarks. "2#no spice#extra rice" gives count "2" and remarks "no spice、extra rice、",
        // with the separator kept after the last remark.
        String[] remarksStr = orderInfo.getCommentsInfo1().split("#");

        // A single part means there are no remarks, so the placeholder text is shown instead.
        if (remarksStr.length > 1) {
            String s = "";
            for (int i = 1; i < remarksStr.length; i++) {
                s = s + remarksStr[i] + "、";
            }
            remarks.setText(s);
        } else {
            remarks.setText("无");
        }
        // String.split drops trailing empty parts, so a value made only of "#" characters gives an
        // empty array and the count falls back to "0".
        if (remarksStr.length > 0) {
            userNum.setText(remarksStr[0]);
        } else {
            userNum.setText("0");
        }

        // The total is divided by 100 and shown with two decimals: 2350 becomes ¥23.50.
        totalPrice.setText("¥" + String.format("%.2f", orderInfo.getOrderTotalPrice() / 100f));

        // The service date is cut into characters 0–4, 4–6 and 6–8 and joined with the year, month
        // and day characters; a string shorter than eight characters makes substring throw.
        foodDate.setText(orderInfo.getServiceDate().substring(0, 4) + "年"
                + orderInfo.getServiceDate().substring(4, 6) + "月"
                + orderInfo.getServiceDate().substring(6, 8) + "日");
        station.setText(orderInfo.getDestinationName());
        userName.setText(orderInfo.getPassengerName());
        userPhone.setText(orderInfo.getPassengerPhone());
        trainsNum.setText(orderInfo.getBoardTrainCode());
        seatNum.setText(orderInfo.getCoachNo() + "车" + orderInfo.getSeatNo());
        orderId.setText(orderInfo.getOrderCode());
        // Same eight-character date split for the train date, followed by the train code and the
        // from–to station names.
        trainsInfo.setText(orderInfo.getTrainDate().substring(0, 4) + "年"
                + orderInfo.getTrainDate().substring(4, 6) + "月"
                + orderInfo.getTrainDate().substring(6, 8) + "日  "
                + orderInfo.getBoardTrainCode() + " "
                + orderInfo.getFromStationName() + "-" + orderInfo.getToStationName());
        // The booking day uses the same eight-character date layout.
        bookDate.setText(orderInfo.getOrderDay().substring(0, 4) + "年"
                + orderInfo.getOrderDay().substring(4, 6) + "月"
                + orderInfo.getOrderDay().substring(6, 8) + "日");

        // Only flag "1" shows the invoice header, tax code and email; any other value, null
        // included, marks the invoice as not needed and hides its block.
        if ("1".equals(orderInfo.getInvoiceFlag())) {
            fapiao.setText("需要");
            taitou.setText(orderInfo.getDraweeName());
            shibiema.setText(orderInfo.getFiscalCode());
            email.setText(orderInfo.getInvoiceEmail());
        } else {
            fapiao.setText("不需要");
            fapiaoLayout.setVisibility(View.GONE);
        }

        foods.clear();
        foods.addAll(orderInfo.getPdetailList());
        // A new adapter is made on each load over the reused foods list; the third argument is
        // passed as 0.
        adapter = new ItemFoodOrderInfoCarsAdapter(FoodOrderInfoActivity.this, foods, 0);
        productList.setAdapter(adapter);

        // Pay is hidden before the state check so that only state "0" shows it; after a reload
        // that moved the order on, the button disappears.
        pay.setVisibility(View.GONE);

        // State "0" wires the action button to cancelOrder and reveals pay; states "3" and "4"
        // wire it to a confirmed return; every other state hides it.
        if ("0".equals(orderInfo.getOrderState())) {
            actionButton.setText("取消订单");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelOrder(order.getOrderId());
                }
            });
            pay.setVisibility(View.VISIBLE);
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the payment screen's input from the intent's order: icon, total, ids,
                    // company name and pay deadline.
                    Intent intent = new Intent(FoodOrderInfoActivity.this, FoodOrderPayActivity.class);
                    ResCreateFoodOrder bean = new ResCreateFoodOrder();
                    bean.setCompanyIcon(order.getMerchantPicUrl());
                    bean.setOrderTotalPrice(order.getOrderTotalPrice());
                    bean.setOrderId(order.getOrderId());
                    bean.setCompanyId(order.getCompanyId());
                    bean.setCompanyAbbreviation(order.getCompanyAbbreviation());
                    bean.setPayOutTime(order.getPayOutTime());
                    String des = "";
                    // The description lists each product name followed by "、", so products A and B
                    // give "A、B、".
                    for (int i = 0; i < order.getPdetailList().size(); i++) {
                        des = des + order.getPdetailList().get(i).getProductName() + "、";
                    }
                    bean.setDes(des);
                    bean.setDes(des);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            });
        } else if ("3".equals(orderInfo.getOrderState()) || "4".equals(orderInfo.getOrderState())) {
            // A return goes through cancelDialog first, so the request is sent only after the user
            // confirms.
            actionButton.setText("退单");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelDialog(order);
                }
            });
        } else {
            actionButton.setVisibility(View.GONE);
        }

    }

    /**
     * Confirming the dialog calls returnOrder with the given order's id; the other button just
     * closes it.
     */
    private void cancelDialog(final BeanFoodOrder foodOrder) {
        MyDialog dialog = new MyDialog(this);
        dialog.setMessage("你确定要退单吗?");
        dialog.setNoText("我点错了");
        dialog.setYesText("确定退单");
        dialog.setOkListener(new MyDialog.OkListener() {
            @Override
            public void ok() {
                returnOrder(foodOrder.getOrderId());

            }
        });
        dialog.show();
    }

    /**
     * Shown after a successful return; it only informs, since no button listener is set.
     */
    private void cancelDialogSucess() {
        MyDialog dialog = new MyDialog(this);
        dialog.setTitle("订单取消成功");
        dialog.setMessage("尊敬的旅客，你的退款将在1-7个工作日退回您的支付账户，请注意查收");
        dialog.setNoText("取消");
        dialog.setYesText("确定");
        dialog.show();
    }


    /**
     * Opens the status history screen for this order, passing its id as "orderId".
     */
    public void orderStatusAction(View view) {
        Intent intent = new Intent(FoodOrderInfoActivity.this, FoodOrderStatusListActivity.class);
        intent.putExtra("orderId", order.getOrderId());
        startActivity(intent);
    }

    /**
     * 加载数据
     */
    private void getInfo(final String id) {
        // The dialog is dismissed in both callbacks before any other work, so it never stays up
        // after a reply.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("数据加载...");
        dialog.show();
        API.exe(FinalHttp.with().foodGetOrdersDetail(id), new API.OnResult<ResFoodOrderInfo>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodOrderInfo, Object> result) {
                dialog.dismiss();
                if (success) {
                    // Success fills the page; failure shows the refresh link and the server's
                    // message so the user can retry.
                    initViewData(result.getData());
                } else {
                    refresh.setVisibility(View.VISIBLE);
                    Toast.makeText(FoodOrderInfoActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                refresh.setVisibility(View.VISIBLE);
                Toast.makeText(FoodOrderInfoActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final String id) {
        // Cancels an unpaid order, then posts the order id with state "2" on the default EventBus
        // so other screens can update.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在取消...");
        dialog.show();
        API.exe(FinalHttp.with().foodCancelOrder(id), new API.OnResult<Object>() {
            @Override
            public void onSuccess(boolean success, ResultObject<Object, Object> result) {
                dialog.dismiss();
                if (success) {
                    EventBus.getDefault().post(new EventFoodCancel(order.getOrderId(), "2"));
                    // The reload is queued on a Handler for the calling thread's looper, so
                    // getInfo starts after this callback has finished.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            getInfo(id);
                        }
                    });
                    Toast.makeText(getApplicationContext(), "取消成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 退单
     */
    private void returnOrder(final String id) {
        // Returns an order after confirmation: on success it shows the refund notice, posts the
        // order id with state "10" and reloads the detail.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在退单...");
        dialog.show();
        API.exe(FinalHttp.with().foodReturnOrder(id), new API.OnResult<Object>() {
            @Override
            public void onSuccess(boolean success, ResultObject<Object, Object> result) {
                dialog.dismiss();
                if (success) {
                    cancelDialogSucess();
                    EventBus.getDefault().post(new EventFoodCancel(order.getOrderId(), "10"));
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            getInfo(id);
                        }
                    });
                    Toast.makeText(getApplicationContext(), "退单成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Delivered on the main thread; only status "1" triggers a reload of the current order, other
     * statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucess(EventPayPlugin event) {
        if ("1".equals(event.status)) {
            getInfo(order.getOrderId());
        }
    }

    /**
     * Set from the customer contact phone by each successful load.
     */
    String phone;

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call; before
     * the first load phone is null, so nothing happens.
     */
    public void phoneAction(View view) {

        if (phone != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the page-enter event under "meal_order_detail" with the order id; onPause
        // unregisters the same key.
        ActionManager.register(this, "enter", "meal_order_detail", "订单明细页进入", order.getOrderId(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionManager.unregister("meal_order_detail", "订单明细页离开");
    }

}
