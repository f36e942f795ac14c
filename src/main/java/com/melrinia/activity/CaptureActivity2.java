package com.melrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Ticket QR scanner of the food search. No camera scanner is available in this build, so it
 * answers at once with result_type 2 (decoding failed) and no result_string.
 */
public class CaptureActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("result_type", 2);
        setResult(RESULT_OK, data);
        finish();
    }
}
