package com.lanvoro.ads.library.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at url into dir/fileName. The data goes to a ".tmp" file first and is
 * renamed when complete, so a check for the file never sees a partial one.
 */
abstract class DownloadFileThread extends Thread {

    private final String url;
    private final File dir;
    private final String fileName;
    /** Log tag: the name of the subclass. */
    private final String tag;

    DownloadFileThread(String url, File dir, String fileName, String tag) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.tag = tag;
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
                Log.i(tag, "HTTP " + con.getResponseCode() + " " + url);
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
                Log.i(tag, "下载完成 " + fileName);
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
