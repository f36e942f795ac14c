/*
 * Runs an update-APK download as an AsyncTask: onPreExecute shows the optional dialog,
 * doInBackground streams the first URL into update.apk and returns null or an error text,
 * onProgressUpdate turns the spinner into a percentage bar, and onPostExecute either toasts the
 * error or hands the file to the installer. A cancelled task ends in onCancelled instead, which
 * deletes the partial file.
 */
package com.melrinia.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tallara.traingames.sdk.DBTCommonFunction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the update APK from the URL given to execute, then opens the installer. The progress
 * dialog may be null (background download).
 */
public class DownloadTask extends AsyncTask<String, Integer, String> {
    private static final String TAG = "DownloadTask";

    private final Context context;
    private final ProgressDialog progressDialog;
    private File apkFile;

    public DownloadTask(Context context, ProgressDialog progressDialog) {
        this.context = context;
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * @return null on success, else the error message
     */
    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        // Prefers the app's external files folder and falls back to internal storage when external
        // storage is unavailable; each run overwrites the same update.apk.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        apkFile = new File(dir, "update.apk");
        Response response = null;
        try {
            response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return "HTTP " + response.code();
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length; then no progress is published
            // and the dialog stays indeterminate.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(apkFile);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked between chunks, so cancel stops the copy within one 8 KB read.
                    if (isCancelled()) {
                        return "cancelled";
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Computed in long before the cast, e.g. 2,500,000 of 10,000,000 bytes
                        // gives 25.
                        publishProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return null;
        } catch (Exception e) {
            Log.e(TAG, "download " + url, e);
            // The exception's class name and message become the error text shown in the toast.
            return e.toString();
        } finally {
            // Closing the response releases the connection on success, on an HTTP error and on an
            // exception alike.
            if (response != null) {
                response.close();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progressDialog != null) {
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected void onCancelled(String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (apkFile != null) {
            apkFile.delete();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (error != null) {
            Toast.makeText(context, "下载失败: " + error, Toast.LENGTH_LONG).show();
        } else {
            DBTCommonFunction.installApk(context, apkFile.getAbsolutePath());
        }
    }
}
