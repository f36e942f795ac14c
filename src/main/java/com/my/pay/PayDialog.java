/*
 * Bottom dialog that submits an order and passes the server's payment parameters to one of two
 * payment activities. A tap on zhifubao or weixin sets payType to "2" or "1" and calls wxSubmit,
 * which starts an OrderSubmit request behind a blocking progress dialog. The raw response comes
 * back through callbackString into wx, which parses it into a BeanPay and starts PayZFBActivity or
 * PayWXActivity. payType and the static order fields carry the state from the click to that later
 * callback.
 */
package com.my.pay;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.my.pay.zfb.PayZFBActivity;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.OrderSubmit;

import net.sourceforge.gallarel.PayWXActivity;
import net.sourceforge.gallarel.R;

public class PayDialog extends Dialog implements View.OnClickListener {

    protected ImageView zhifubao;//支付宝
    protected ImageView weixin;//微信
    protected ImageView close;//关闭
    protected FrameLayout menu;//布局
    private int height;
    /**
     * These four fields are static, so all PayDialog instances share them and each new dialog
     * overwrites what an earlier one set.
     */
    public static String orderId;
    public static String productCodes;
    public static String price;
    public static String token;
    private Activity act;
    /**
     * "1" makes wx start PayWXActivity and "2" makes it start PayZFBActivity; onClick sets it
     * before each submit.
     */
    private String payType = "1";

    /**
     * The context must be an Activity, because it is cast here and later used to start activities;
     * any other Context throws ClassCastException.
     */
    public PayDialog(Context context,String orderId,String productCodes,String price,String token) {
        super(context, R.style.pay_transparent);
        act = (Activity) context;
        this.orderId=orderId;
        this.productCodes = productCodes;
        this.price = price;
        this.token = token;
        initView();
    }


    public void onClick(View v) {
        if (v.getId() == R.id.zhifubao) {//支付宝
            payType = "2";
            wxSubmit(productCodes, price, payType,token);
        } else if (v.getId() == R.id.weixin) {//微信
            payType = "1";
            wxSubmit(productCodes, price, payType,token);
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }


    private void initView() {
        View v = View.inflate(act, R.layout.act_pay_menu, null);
        setContentView(v);
        zhifubao = (ImageView) v.findViewById(R.id.zhifubao);
        zhifubao.setOnClickListener(this);
        weixin = (ImageView) v.findViewById(R.id.weixin);
        weixin.setOnClickListener(this);
        close = (ImageView) v.findViewById(R.id.close);
        close.setOnClickListener(this);
        menu = (FrameLayout) v.findViewById(R.id.menu);
        // Slides the menu up from 500 pixels below its resting place to 0 over 300 ms.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(menu, "translationY", 500, 0);
        mAnimator.setDuration(300);
        mAnimator.start();
        height = act.getWindowManager().getDefaultDisplay().getHeight();
    }

    public void closeAction(View view) {
        dismiss();
    }


    public void wx(String json) {

        // Strips every backslash and unquotes embedded objects so that a nested JSON string parses
        // as an object, e.g. "data":"{\"a\":1}" becomes "data":{"a":1}.
        json = json.replace("\\","").replace("\"{","{").replace("}\"","}");
        //解析json
        Gson gson = new Gson();
        Log.i("jsonmy",json);
        BeanPay bean = gson.fromJson(json, BeanPay.class);

        // Only status 0 leads to a payment screen; any other value shows the server's message
        // after the failure text.
        if (bean.getStatus()==0) {
            if ("1".equals(payType)) {//微信支付
                Intent intent = new Intent(act, PayWXActivity.class);
                intent.putExtra("appId", bean.getData().getData().getAppid());//appID
                intent.putExtra("partnerId", bean.getData().getData().getMch_id());//商户号
                intent.putExtra("prepayId", bean.getData().getData().getPrepay_id());//预支付交易会话ID
                intent.putExtra("nonceStr", bean.getData().getData().getNonce_str());//随机字符串
                intent.putExtra("timeStamp", bean.getData().getData().getTimestamp());//时间戳
                intent.putExtra("sign", bean.getData().getData().getSign());//签名
                act.startActivity(intent);
            } else if ("2".equals(payType)) {//支付宝支付
                Intent intent = new Intent(act, PayZFBActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("orderId", orderId);//支付成功通知所带的订单
                intent.putExtra("productCodes", productCodes);
                act.startActivity(intent);
            }
        }else {
            Toast.makeText(act,"订单提交失败"+bean.getMessage(),Toast.LENGTH_LONG).show();
        }
        // This runs on every path, so the dialog closes both after a payment screen starts and
        // after an error toast.
        dismiss();
    }


    public void wxSubmit(String productCodes, String price, String type,String token) {

        final ProgressDialog progressDialog = new ProgressDialog(act);
        progressDialog.setMessage("正在提交订单...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Null values are sent as empty strings; the orderId check updates the shared static
        // field, while the productCodes check changes only the parameter.
        if (orderId==null)orderId="";
        if (productCodes==null)productCodes = "";

        OrderSubmit<Object> request = new OrderSubmit<Object>(act, orderId, productCodes, price, type,token);
        // callback does nothing here; the response arrives through callbackString. Each of the
        // other three callbacks dismisses the progress dialog, which the user cannot cancel.
        request.start(Object.class, new AppCallback<Object>() {
            @Override
            public void callback(Object bean) {
                //成功
            }

            @Override
            public void onError(Exception e) {
                //访问失败
                progressDialog.dismiss();
                Toast.makeText(act, "订单提交失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {
                //错误码
                progressDialog.dismiss();
                Toast.makeText(act, "订单提交失败,请重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void callbackString(String json) {
                progressDialog.dismiss();
                wx(json);
            }
        });
    }


}
