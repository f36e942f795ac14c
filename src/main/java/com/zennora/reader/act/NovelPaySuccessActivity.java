/*
 * Shows the payment-success layout that NovelPayActivity opens after a successful payment when
 * isFinish is false, and back closes it.
 */
package com.zennora.reader.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennora.reader.R;

public class NovelPaySuccessActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_pay_success);
    }

    public void back(View v){
        finish();
    }
}
