/*
 * Stand-in for FBReader's reading activity: there is no e-book engine in this build. It shows the
 * book's title ("novelName") and path ("url", else "filename", else the intent data). Written for
 * this app's calls; not the original library.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class FBReader extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("novelName");
        String path = intent.getStringExtra("url");
        if (path == null) {
            path = intent.getStringExtra("filename");
        }
        if (path == null && intent.getData() != null) {
            path = intent.getData().toString();
        }
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setText((title == null ? "" : title) + "\n\n" + (path == null ? "" : path) + "\n\n电子书阅读器在此版本中不可用");
        setContentView(text);
    }
}
