package com.lanvoro.ads.library.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the splash ad video at url into dir/fileName. The data goes to a ".tmp" file first
 * and is renamed when complete, so FilePath.hasVideo never sees a partial file.
 */
public class DownloadVideoThread extends Thread {

    private final String url;
    private final File dir;
    private final String fileName;

    public DownloadVideoThread(String url, File dir, String fileName, Context context) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        File tmp = new File(dir, fileName + ".tmp");
        HttpURLConnection con = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            con = (HttpURLConnection) new URL(url).openConnection();
            con.setConnectTimeout(15000);
            con.setReadTimeout(30000);
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i("DownloadVideoThread", "HTTP " + con.getResponseCode() + " " + url);
                return;
            }
            InputStream in = con.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
                in.close();
            }
            if (tmp.renameTo(new File(dir, fileName))) {
                Log.i("DownloadVideoThread", "下载完成 " + fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
