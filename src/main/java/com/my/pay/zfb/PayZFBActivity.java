/*
 * Runs one payment through the Alipay SDK as soon as the activity is created, without setting a
 * layout. onCreate takes the BeanPay from its Intent, and payV2 copies the fields the server sent,
 * including its sign, into a map. The map becomes an order string for PayTask.payV2, which runs on
 * a worker thread. The result map is posted back to mHandler, which shows a toast, posts EventBus
 * events and finishes the activity.
 */
package com.my.pay.zfb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.my.pay.BeanPay;
import com.my.pay.event.EventMouthCard;
import com.my.pay.event.EventPay;
import com.my.pay.event.EventPayPlugin;
import com.my.pay.zfb.util.OrderInfoUtil2_0;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayZFBActivity extends Activity {

    /**
     * payV2 sends only this message code; any other what value simply finishes the activity.
     */
    private static final int SDK_PAY_FLAG = 1;

    private BeanPay bean;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayZFBActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // On success three events go out: EventPay with the order id and product
                        // codes from this activity's Intent, EventPayPlugin "1" and EventMouthCard
                        // true. Failure sends only the last two, with false and "-1".
                        EventBus.getDefault().post(new EventPay(getIntent().getStringExtra("orderId"),getIntent().getStringExtra("productCodes")));
                        EventBus.getDefault().post(new EventPayPlugin("1"));
                        EventBus.getDefault().post(new EventMouthCard(true)); //支付成功通知
                    } else {
                        Toast.makeText(PayZFBActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new EventMouthCard(false)); //支付失败通知
                        EventBus.getDefault().post(new EventPayPlugin("-1"));
                    }
                    // Every SDK result, success or failure, ends this activity.
                    finish();
                    break;
                }
                default:
                    finish();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payV2 reads bean immediately, so a launch without this extra fails at the first getData
        // call.
        bean = (BeanPay) getIntent().getSerializableExtra("bean");
        payV2(null);
    }

    /**
     * 支付宝支付业务
     */
    public void payV2(View v) {
        Gson gson = new Gson();
        Map<String, String> keyValues = new HashMap<String, String>();
        //应用APPID
        keyValues.put("app_id", bean.getData().getData().getApp_id());
        //商家业务数据参数JSON格式
        keyValues.put("biz_content", gson.toJson(bean.getData().getData().getBiz_content()));
        //商家生成参数格式
        keyValues.put("charset", bean.getData().getData().getCharset());
        //业务类型
        keyValues.put("method", bean.getData().getData().getMethod());
        keyValues.put("sign_type", bean.getData().getData().getSign_type());
        //商家生成签名字符串
        keyValues.put("sign", bean.getData().getData().getSign());
        //支付时间
        keyValues.put("timestamp", bean.getData().getData().getTimestamp());
        keyValues.put("version", bean.getData().getData().getVersion());
        //支付返回地址
        keyValues.put("notify_url", bean.getData().getData().getNotify_url());
        keyValues.put("format", bean.getData().getData().getFormat());
        // 订单信息
        final String orderInfo = OrderInfoUtil2_0.buildOrderParam(keyValues);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayZFBActivity.this);
                // payV2 blocks until the payment UI returns, which is why it runs on this thread
                // and hands its result map to mHandler instead of touching views.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Shows the version string reported by PayTask as a short toast.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

}
