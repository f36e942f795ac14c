package com.melrinia.activity.change;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ticket QR scanner of the seat change. No camera scanner is available in this build, so it
 * answers at once with result_type 2 (decoding failed) and no result_string.
 */
public class MyCaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result_type", 2);
        setResult(RESULT_OK, data);
        finish();
    }
}
