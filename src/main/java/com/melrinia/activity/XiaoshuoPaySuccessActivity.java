/*
 * Shows a payment-success screen with a back-to-reading button and a home button. The home button
 * opens MainActivity without finishing this screen, so it stays on the back stack.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.melrinia.R;

public class XiaoshuoPaySuccessActivity extends Activity implements View.OnClickListener {
    private LinearLayout pullView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_reader_pay_success);

        pullView = (LinearLayout) findViewById(R.id.pull_view);

        findViewById(R.id.back_read).setOnClickListener(this);
        findViewById(R.id.to_home).setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; both buttons are wired in onCreate to this one
        // listener.
        switch (view.getId()){
            case R.id.to_home:
                startActivity(new Intent(this,MainActivity.class));
                break;
            case R.id.back_read:

                break;
        }
    }

    private void back(View view) {
        finish();
    }
}
