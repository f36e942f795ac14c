package net.sourceforge.gallarel;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Starts WeChat Pay with the prepay order passed in the extras appId, partnerId, prepayId,
 * nonceStr, timeStamp and sign, then closes. WeChat reports the result to
 * com.melrinia.wxapi.WXPayEntryActivity.
 */
public class PayWXActivity extends Activity {

    private static final String TAG = "PayWXActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayReq req = new PayReq();
        req.appId = extra("appId");
        req.partnerId = extra("partnerId");
        req.prepayId = extra("prepayId");
        req.nonceStr = extra("nonceStr");
        req.timeStamp = extra("timeStamp");
        req.packageValue = "Sign=WXPay";
        req.sign = extra("sign");

        IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "未安装微信，无法使用微信支付", Toast.LENGTH_SHORT).show();
        } else if (!api.sendReq(req)) {
            Log.i(TAG, "sendReq failed, prepayId=" + req.prepayId);
            Toast.makeText(this, "调起微信支付失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * The extra as text; callers may put it as a String or a number.
     */
    private String extra(String key) {
        Bundle extras = getIntent().getExtras();
        Object value = extras == null ? null : extras.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
