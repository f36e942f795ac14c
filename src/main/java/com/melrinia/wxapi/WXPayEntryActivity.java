/*
 * Receives WeChat payment results and rebroadcasts them on the default EventBus. onCreate and
 * onNewIntent pass the incoming intent to the SDK handler, which calls back onResp. onResp maps
 * the result code to success, failure or cancel events, reads order data from PayDialog's static
 * fields, and then closes the activity.
 */
package com.melrinia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.my.pay.PayDialog;
import com.my.pay.event.EventMouthCard;
import com.my.pay.event.EventPay;
import com.my.pay.event.EventPayPlugin;
import com.melrinia.plugins.MyPayPlugin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler must exist before handleIntent is called, and onNewIntent reuses it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the new payment result
        // rather than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses that are not payments skip the switch but still reach finish, so the activity
        // closes in every case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            switch (resp.errCode) {
                case 0:
                    // Success sends the order and product data from PayDialog's static fields,
                    // then the plugin result "1". EventMouthCard is posted only when
                    // MyPayPlugin.type is "2".
                    EventBus.getDefault().post(new EventPay(PayDialog.orderId,
                            PayDialog.productCodes));
                    EventBus.getDefault().post(new EventPayPlugin("1"));
                    if("2".equals(MyPayPlugin.type)){
                        EventBus.getDefault().post(new EventMouthCard(true));
                    }
                    break;
                case -1:
                    Toast.makeText(WXPayEntryActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new EventPayPlugin("-1"));
                    if("2".equals(MyPayPlugin.type)){
                        EventBus.getDefault().post(new EventMouthCard(false));
                    }
                    break;
                case -2:
                    // Cancel posts the same "-1" plugin result as failure; only the toast text
                    // differs.
                    EventBus.getDefault().post(new EventPayPlugin("-1"));
                    if("2".equals(MyPayPlugin.type)){
                        EventBus.getDefault().post(new EventMouthCard(false));
                    }
                    Toast.makeText(WXPayEntryActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        finish();
    }

}
