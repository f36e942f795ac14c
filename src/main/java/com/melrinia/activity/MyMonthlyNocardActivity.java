/*
 * Landing screen for a user without a month card, showing a banner image scaled to the screen
 * width and a button that opens the month-card purchase screen. The top bar's action at position 0
 * opens MyMonthlyDetailActivity instead. Both routes start the next activity and then finish this
 * one, so it is not left on the back stack.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.base.ResultObject;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.ZoomImageUtil;
import com.melrinia.view.TopBar;
import com.zennora.reader.act.NovelMouthCardPayActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class MyMonthlyNocardActivity extends AppCompatActivity implements TopBar.ActionClickListener {
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.iv_mymonthly)
    ImageView iv_mymonthly;
    @BindView(R.id.tv_mymonthType)
    TextView tv_mymonthType;
    @BindView(R.id.btn_open)
    Button btn_open;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymonthlynocard1);
        ButterKnife.bind(MyMonthlyNocardActivity.this);
        mTopBar.setOnActionClickListener(this);
        adapterImage();

    }
    /**
     * Scales the "supermenber" drawable to the full screen width and a height of width*37/75; on a
     * 1080-pixel-wide screen that is 1080*37/75 = 532 after integer division. The resource is
     * looked up by name, so if no drawable has that name, getIdentifier returns 0 and
     * openRawResource throws.
     */
    private void adapterImage(){
        WindowManager wm =getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int layoutwidth = dm.widthPixels;
        int layoutheight = layoutwidth*37/75;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        int iid = getResources().getIdentifier("supermenber",
                "drawable", getBaseContext().getPackageName());
        InputStream is = getResources().openRawResource(iid);
        @SuppressWarnings("static-access")
        Bitmap bitImg = BitmapFactory.decodeStream(is, null, opt);
        // The stream is closed once decoding is done; a close failure is only logged, and the
        // decoded bitmap is still scaled and shown.
        try {
            is.close();
        } catch (IOException e) {
            Log.w("MyMonthlyNocard", "close failed", e);
        }
        bitImg = ZoomImageUtil.getZoomImage(bitImg,layoutwidth,layoutheight);
        iv_mymonthly.setImageBitmap(bitImg);
    }

    private void getNovelMonthCardStatus(){
        FinalHttp.with(ApiService.class).MonthCardRemain().
                compose(FinalHttp.progress(true)).
                subscribe(Objects.requireNonNull(FinalHttp.<ResultObject<Object, Object>>get()).new Callback<ResultObject<Object, Object>>() {
                    @Override
                    public void onError(Throwable ex) {
                        if (App.TagON) {
                            Log.d("SONGPAY", "error:" + ex.getMessage());
                        }
                        super.onError(ex);
                    }

                    @Override
                    public void onSuccess(ResultObject<Object, Object> objectObjectResultObject) {

                    }
                });
    }
    @OnClick(R.id.btn_open)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_open:
                // Opens the purchase screen, and finish removes this screen from the back stack.
                Intent intent = new Intent(getBaseContext(), NovelMouthCardPayActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onActionClick(View v, int position) {
        if (App.TagON) {
            Log.e("SONGPAY", "position:" + position);
        }
        // Only action position 0 is handled; any other position does nothing beyond the optional
        // log line.
        if(position==0){
            startActivity(new Intent(this, MyMonthlyDetailActivity.class));
            finish();
        }
    }
}
