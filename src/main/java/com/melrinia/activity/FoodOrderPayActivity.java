/*
 * Shows a food order's shop, total and a minutes-and-seconds payment countdown, then pays it
 * through WeChat or Alipay. Tapping a pay button asks the server for signed payment parameters,
 * which pay() parses and hands either to PayWXActivity or to the Alipay SDK on a background
 * thread. The Alipay result comes back through mHandler, which posts EventPayPlugin among other
 * events. paySucess takes status "1" from that event and asks the server for the order's real pay
 * status before opening the success page or the order list. The countdown handler reschedules
 * itself every second until onDestroy clears it.
 */
package com.melrinia.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.pay.PayDialog;
import com.my.pay.event.EventMouthCard;
import com.my.pay.event.EventPay;
import com.my.pay.event.EventPayPlugin;
import com.my.pay.zfb.PayResult;
import com.my.pay.zfb.util.OrderInfoUtil2_0;
import com.sylevel.http.action.ActionManager;
import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanOrderPay;
import com.melrinia.bean.wrap.ResCreateFoodOrder;
import com.melrinia.bean.wrap.ResFoodPaySubmit;
import com.melrinia.util.FinalHttp;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.gallarel.PayWXActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoodOrderPayActivity extends BaseActivity {
    /**
     * Order passed in the "bean" extra and read by nearly every method below, so it must be
     * present when the activity starts or initView throws a NullPointerException.
     */
    private ResCreateFoodOrder bean;
    private static final int SDK_PAY_FLAG = 1;

    protected TextView time01;
    protected TextView time02;
    protected TextView time03;
    protected TextView time04;
    protected ImageView shopIcon;
    protected TextView price;
    protected TextView shopName;
    /**
     * Display label of the chosen channel, set only in pay() and forwarded to the success page; it
     * stays null if paySucess runs before pay().
     */
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_food_order_pay);
        bean = (ResCreateFoodOrder) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        time01 = (TextView) findViewById(R.id.time01);
        time02 = (TextView) findViewById(R.id.time02);
        time03 = (TextView) findViewById(R.id.time03);
        time04 = (TextView) findViewById(R.id.time04);
        shopIcon = (ImageView) findViewById(R.id.shop_icon);
        price = (TextView) findViewById(R.id.price);
        shopName = (TextView) findViewById(R.id.shop_name);
        Glide.with(this).load(bean.getCompanyIcon()).into(shopIcon);
        shopName.setText(bean.getCompanyAbbreviation()+bean.getDes());
        // The total is held in cents, so a value of 1234 is shown as ¥12.34.
        price.setText("¥"+String.format("%.2f", bean.getOrderTotalPrice()/100f));
        // Starts the countdown; the first tick comes one second later, so the digit views keep
        // their layout text until then.
        handler.sendEmptyMessageDelayed(0,1000);
    }

    // Ticks the payment countdown once per second
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each message redraws the timer, and refreshTime queues the next message, so the loop
            // keeps itself going.
            refreshTime();
        }
    };

    private void refreshTime() {
        // Whole seconds left before the pay deadline, which is held in epoch milliseconds. For
        // example, a deadline 125000 ms ahead gives 125 s, so f=2 and m=5, padded to "02" and
        // "05", and the four views show 0,2,0,5.
        final long time = (bean.getPayOutTime() - System.currentTimeMillis()) / 1000;
        Log.i("devlog","time:"+bean.getPayOutTime()+"   "+System.currentTimeMillis());
        if (time > 0) {
            long f = time / 60;
            long m = time % 60;
            // Zero padding keeps each part at least two characters, so the two substrings below
            // always exist.
            String fs = f >= 10 ? "" + f : "0" + f;
            String s = m >= 10 ? "" + m : "0" + m;
            Log.i("devlog",fs+"   "+s);
            time01.setText(fs.substring(0, 1));
            time02.setText(fs.substring(1, 2));
            time03.setText(s.substring(0, 1));
            time04.setText(s.substring(1, 2));
        } else {
            time01.setText("0");
            time02.setText("0");
            time03.setText("0");
            time04.setText("0");
        }
        // onDestroy nulls handler, which stops rescheduling; a tick already queued still runs one
        // last time.
        if (handler != null)handler.sendEmptyMessageDelayed(0,1000);
    }

    public void zhifubao(View v) {
        // Code "2" picks Alipay both in the server request and in the branch in pay().
        toPay("2");
    }

    public void weixin(View v) {
        // Code "1" picks WeChat, as matched in pay().
        toPay("1");
    }

    private void toPay(final String type) {
        final ProgressDialog dialog = new ProgressDialog(FoodOrderPayActivity.this);
        dialog.setMessage("提交支付...");
        dialog.show();
        // The server creates the payment for this order and channel. On success the inner data
        // string, which is escaped JSON, goes to pay(). On a refusal the server's message is
        // shown, and on a network error a fixed toast. The dialog is dismissed on every outcome.
        API.exe(FinalHttp.with().foodDoPay(bean.getOrderId(), type), new API.OnResult<ResFoodPaySubmit>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodPaySubmit, Object> result) {
                dialog.dismiss();
                if (success) {
                    pay(type,result.getData().getData());
                } else {
                    Toast.makeText(FoodOrderPayActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(FoodOrderPayActivity.this, "网络异常...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler = null;
        super.onDestroy();
    }

    public void pay(String payType,String json){
        // Unescapes a nested JSON string so Gson can parse it. For example {\"a\":\"{\"b\":1}\"}
        // becomes {"a":{"b":1}}. Every backslash is removed, including any inside values.
        json = json.replace("\\","").replace("\"{","{").replace("}\"","}");
        Gson gson = new Gson();
        Log.i("jsonmy",json);
        BeanOrderPay bean = gson.fromJson(json,BeanOrderPay.class);
        // Any payType other than "1" or "2" does nothing and leaves type unchanged.
        if("1".equals(payType)){
            type = "微信";
            // The WeChat fields come signed from the server and are only forwarded here. The
            // success page is reached only through paySucess.
            Intent in = new Intent(this, PayWXActivity.class);
            in.putExtra("appId",bean.getAppid());
            in.putExtra("partnerId",bean.getMch_id());
            in.putExtra("prepayId",bean.getPrepay_id());
            in.putExtra("nonceStr",bean.getNonce_str());
            in.putExtra("timeStamp",bean.getTimestamp());
            in.putExtra("sign",bean.getSign());
            startActivity(in);
        }else if("2".equals(payType)){
            type = "支付宝";
            zhifubaoPay(bean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucess(EventPayPlugin event) {
        // "1" is posted by mHandler after Alipay reports 9000; "-1" and any other status are
        // ignored here. Even on "1" the server is asked, so the client status alone never opens
        // the success page.
        if("1".equals(event.status)){
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("查询支付状态");
            dialog.show();
            API.exe(FinalHttp.with().foodEpayStatus(bean.getOrderId()), new API.OnResult<Boolean>() {
                @Override
                public void onSuccess(boolean success, ResultObject<Boolean, Object> result) {
                    dialog.dismiss();
                    if(success){
                        // True opens the success page and finishes this screen. False shows a
                        // failure toast and opens the order list with index 2, while this screen
                        // stays in the back stack.
                        if(result.getData()){
                            Intent in = new Intent(FoodOrderPayActivity.this,FoodOrderPaySuccessActivity.class);
                            in.putExtra("index", 2);
                            // Formatted the same way as the on-screen price, so the success page
                            // shows the same amount.
                            in.putExtra("price", String.format("%.2f", bean.getOrderTotalPrice()/100f));
                            in.putExtra("orderId", bean.getOrderId());
                            in.putExtra("orderCode",bean.getOrderCode());
                            in.putExtra("paytype",type);
                            startActivity(in);
                            finish();
                        }else{
                            Toast.makeText(FoodOrderPayActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                            Intent inten = new Intent(FoodOrderPayActivity.this,OrderActivity.class);
                            inten.putExtra("index",2);
                            startActivity(inten);
                        }
                    }else{
                        Toast.makeText(FoodOrderPayActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dialog.dismiss();
                    Toast.makeText(FoodOrderPayActivity.this,"网络异常...",Toast.LENGTH_SHORT).show();
                }
            });

        }

    }

    //支付宝--------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Runs on the main thread, because the handler is built when the activity is
                    // constructed. It gets the result map that payThread sent with SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(FoodOrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Three events go out: EventPay with PayDialog's static order data,
                        // EventPayPlugin("1"), which drives paySucess here, and
                        // EventMouthCard(true) for other listeners.
                        EventBus.getDefault().post(new EventPay(PayDialog.orderId, PayDialog.productCodes));
                        EventBus.getDefault().post(new EventPayPlugin("1"));
                        EventBus.getDefault().post(new EventMouthCard(true));
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(FoodOrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // The "-1" status does not start a server query in paySucess.
                        EventBus.getDefault().post(new EventMouthCard(false));
                        EventBus.getDefault().post(new EventPayPlugin("-1"));
                    }
                }
                break;
            }
        }
    };

    public void zhifubaoPay( BeanOrderPay bean) {
        Gson gson = new Gson();
        Map<String, String> keyValues = new HashMap<>();
        // All fields, the signature included, come from the server reply; this method only joins
        // them into the order string and signs nothing.
        keyValues.put("app_id",bean.getApp_id());
        // biz_content arrives as a parsed object after the unescaping in pay(), so it is turned
        // back into a JSON string for the request.
        keyValues.put("biz_content", gson.toJson(bean.getBiz_content()));
        keyValues.put("charset",bean.getCharset());
        keyValues.put("method",bean.getMethod());
        keyValues.put("sign_type",bean.getSign_type());
        keyValues.put("sign",bean.getSign());
        keyValues.put("timestamp",bean.getTimestamp());
        keyValues.put("version",bean.getVersion());
        keyValues.put("notify_url",bean.getNotify_url());
        keyValues.put("format",bean.getFormat());

        // 获取订单信息
        String orderInfo = OrderInfoUtil2_0.buildOrderParam(keyValues);

        // 完整的签名字符串
        final String orderParam = orderInfo;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(FoodOrderPayActivity.this);

                // payV2 blocks until the Alipay flow ends, which is why it runs on payThread. Its
                // result map is handed to mHandler as SDK_PAY_FLAG.
                Map<String, String> result = alipay.payV2(orderParam, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     *
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Logs the page entry with the shop as "companyId#abbreviation"; onStop logs the matching
        // exit.
        ActionManager.register(this, "enter", "meal_pay", "支付页进入", bean.getCompanyId()+"#"+bean.getCompanyAbbreviation(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }




    @Override
    protected void onStop() {
        ActionManager.unregister("meal_pay", "支付页离开");
        super.onStop();
    }
}
