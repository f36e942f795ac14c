/*
 * Shows the payment-failure layout that NovelPayActivity opens for a result whose status is not
 * "1", and back closes it.
 */
package com.zennora.reader.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennora.reader.R;

public class NovelPayErrerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_pay_errer);

    }
    public void back(View v){
        finish();
    }
}
