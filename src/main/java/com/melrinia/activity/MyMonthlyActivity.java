/*
 * Shows the state of the user's monthly card: the date it ends and how many days are left. One
 * remaining-time request fills both texts. It runs once on create and again on each
 * pull-to-refresh, and the pull view is released on success, on error and on completion. The top
 * bar action at position 0 opens the detail screen, and the renew button opens the pay screen;
 * both close this screen.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.TopBar;
import com.scrollablelayout.ScrollableLayout;
import com.zennora.reader.act.NovelMouthCardPayActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MyMonthlyActivity extends AppCompatActivity implements TopBar.ActionClickListener {


    @BindView(R.id.iv_mymonthly)
    ImageView iv_mymonthly;
    @BindView(R.id.tv_mymonthType)
    TextView tv_mymonthType;
    @BindView(R.id.tv_mymonthStatus)
    TextView tv_mymonthStatus;
    @BindView(R.id.tv_leftTimeStatus)
    TextView tv_leftTime;
    @BindView(R.id.tv_endTimeStatus)
    TextView tv_endTime;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.btn_renew)
    Button btn_renew;

    @BindView(R.id.pull_view)
    PtrClassicFrameLayout pullView;

    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollableLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymonthly);
        ButterKnife.bind(this);
        mTopBar.setOnActionClickListener(this);
        // The header stays in view while the request is running.
        pullView.setKeepHeaderWhenRefresh(true);
        pullView.disableWhenHorizontalMove(true);
        pullView.setPtrHandler(new PtrDefaultHandler2() {
            // Load-more is left empty, so pulling up starts no request.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getNovelMonthCardStatus();
            }
        });
        getNovelMonthCardStatus();
    }

    @Override
    public void onActionClick(View v, int position) {

        // The debug log is only written when App.TagON is set.
        if (App.TagON) {
            Log.e("SONGPAY", "position:" + position);
        }
        // Only action position 0 has a handler; other positions do nothing.
        if (position == 0) {
            startActivity(new Intent(MyMonthlyActivity.this, MyMonthlyDetailActivity.class));
            finish();
        }
    }


    /**
     * 获取剩余天数
     */
    private void getNovelMonthCardStatus() {
        FinalHttp.with(ApiService.class).MonthCardRemain().compose(FinalHttp.progress(true))
                .subscribe(FinalHttp.get().new Callback<ResultObject<Object, Object>>() {

                    @Override
                    public void onError(Throwable e) {
                        if (App.TagON) {
                            Log.d("SONGPAY", "error:" + e.getMessage());
                        }
                        // refreshComplete is called on every path, so the pull header never stays
                        // spinning.
                        if (pullView != null) pullView.refreshComplete();
                        super.onError(e);
                    }

                    @Override
                    public void onCompleted() {
                        if (pullView != null) pullView.refreshComplete();
                        super.onCompleted();
                    }

                    @Override
                    public void onSuccess(ResultObject<Object, Object> result) {
                        if (pullView != null) pullView.refreshComplete();
                        Log.e("SONGPAY", result.getCode() + "");
                        if (App.TagON) {
                            Log.d("SONGPAY", "result.getCode():" + result.getCode());
                        }
                        if (result.getCode() == ResultCode.SUCCESS) {

                            //成功
                            Map<String, Object> map = (Map<String, Object>) result.getData();
                            // A missing or empty "validDate" becomes "", and the end-time text is
                            // then left as it is.
                            String validDate = StringUtils.isEmpty(map.get("validDate") == null ? "" : map.get("validDate").toString()) ? "" : map.get("validDate").toString();
                            // The "time" map holds days, hours, minutes and seconds, each read as
                            // a string, with "" when the key is absent.
                            Map<String, Object> timeBean = (Map<String, Object>) (map.get("time"));
                            String hours = StringUtils.isEmpty(timeBean.get("hours") == null ? "" : timeBean.get("hours").toString()) ? "" : timeBean.get("hours").toString();
                            String seconds = StringUtils.isEmpty(timeBean.get("seconds") == null ? "" : timeBean.get("seconds").toString()) ? "" : timeBean.get("seconds").toString();
                            String minutes = StringUtils.isEmpty(timeBean.get("minutes") == null ? "" : timeBean.get("minutes").toString()) ? "" : timeBean.get("minutes").toString();
                            String days = StringUtils.isEmpty(timeBean.get("days") == null ? "" : timeBean.get("days").toString()) ? "" : timeBean.get("days").toString();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            if (!validDate.equals("")) {
                                // Numbers from a parsed JSON map arrive as Double, so the text may
                                // look like "1.5E12"; going through Double and then long gives
                                // 1500000000000 epoch milliseconds.
                                Date d = new Date(Double.valueOf(validDate).longValue());
                                validDate = sdf.format(d) == null ? "" : sdf.format(d);
                                tv_endTime.setText(validDate);
                            }
                            if (!days.equals("")) {
                                // Days are truncated, so "2.7" shows 2 days. Less than one day shows
                                // the less-than-a-day text.
                                float gap = Float.parseFloat(days);
                                if (gap >= 1) {
                                    tv_leftTime.setText((int) gap + "天");
                                } else {
                                    tv_leftTime.setText("不足一天");
                                }
                            }
                        } else {
                            // Any code other than success shows a network error toast, and the
                            // texts keep their old values.
                            Toast.makeText(getBaseContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @OnClick({R.id.btn_renew})
    public void onViewClicked(View v) {
        Intent intent;
        switch (v.getId()) {
            // Opens the card pay screen and closes this one.
            case R.id.btn_renew:
                //续费
                intent = new Intent(getBaseContext(), NovelMouthCardPayActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;

        }
    }


}
