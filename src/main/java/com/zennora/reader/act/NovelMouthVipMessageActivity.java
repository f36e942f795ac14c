/*
 * Shows the VIP information layout without loading any data; closeAction just finishes the
 * activity, returning to the screen that opened it.
 */
package com.zennora.reader.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zennora.reader.R;

public class NovelMouthVipMessageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_vip_message);
    }
    public void closeAction(View v){
        finish();
    }
}
