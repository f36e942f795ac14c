/*
 * Unpacks a zip archive into a folder on a background thread and mirrors its progress into a
 * shared bean. onPreExecute marks the bean busy at 0, and doInBackground runs unzip, which walks
 * the entries, writes each file through copy and publishes a percentage after every entry.
 * onProgressUpdate stores that percentage; onPostExecute clears the busy flag, sets progress to
 * 100 or back to 0, and signals the handler only on success. The bean fields are written only from
 * the callbacks AsyncTask runs on the main thread.
 */
package com.melrinia.util.h5Task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.melrinia.bean.ExplorationAppsBean;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压h5资源包: unpacks the zip file in into the folder out in the background.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {
    private static final String TAG = "ZipExtractorTask";

    private final ExplorationAppsBean bean;
    private final File input;
    private final File output;
    private final Context context;
    private final boolean replaceAll;
    private final Handler handler;
    private final int what;

    /**
     * @param bean       the H5 app being unpacked, whose progress and isDownOrUnzip are kept up to
     *                   date; may be null
     * @param in         path of the zip file
     * @param out        folder to unpack into
     * @param replaceAll whether files already there are overwritten
     * @param handler    told with message what when unpacking ends; may be null
     */
    public ZipExtractorTask(ExplorationAppsBean bean, String in, String out, Context context,
                            boolean replaceAll, Handler handler, int what) {
        this.bean = bean;
        this.input = new File(in);
        this.output = new File(out);
        // context must not be null, since getApplicationContext is called on it here.
        this.context = context.getApplicationContext();
        this.replaceAll = replaceAll;
        this.handler = handler;
        this.what = what;
    }

    @Override
    protected void onPreExecute() {
        if (bean != null) {
            bean.isDownOrUnzip = true;
            bean.progress = 0;
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        return unzip();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (bean != null) {
            bean.progress = values[0];
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        Log.i(TAG, input.getName() + " -> " + output + " : " + result + " bytes");
        // Only the -1 from unzip marks failure; a result of 0, for example when every file already
        // existed and replaceAll was false, still counts as unpacked and sends the message.
        boolean unpacked = result != null && result >= 0;
        if (bean != null) {
            bean.isDownOrUnzip = false;
            bean.progress = unpacked ? 100 : 0;
        }
        if (unpacked && handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * @return the number of bytes written, or -1 if unpacking failed
     */
    private long unzip() {
        long written = 0;
        ZipFile zip = null;
        try {
            zip = new ZipFile(input);
            // count is the progress denominator; an empty archive never enters the loop, so there
            // is no division by zero.
            int count = zip.size();
            int done = 0;
            if (!output.exists()) {
                output.mkdirs();
            }
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(output, entry.getName());
                // Canonical paths resolve ".." and links, so an entry whose name leads outside
                // output, such as "../x", ends the whole unpack with -1. Files written before that
                // point are left in place.
                if (!file.getCanonicalPath().startsWith(output.getCanonicalPath() + File.separator)) {
                    throw new IOException("Entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else if (replaceAll || !file.exists()) {
                    File parent = file.getParentFile();
                    // A zip need not list directory entries before the files inside them, so
                    // missing parent folders are created here.
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    written += copy(zip.getInputStream(entry), new FileOutputStream(file));
                }
                done++;
                // Integer arithmetic: 3 entries publish 33, 66 and 100.
                publishProgress(done * 100 / count);
            }
        } catch (IOException e) {
            Log.e(TAG, "unzip " + input, e);
            written = -1;
        } finally {
            // Closing in finally releases the archive on success and on failure; a close error is
            // ignored because the result is already decided.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
        return written;
    }

    /**
     * Copies in 8 KB chunks and returns the byte count. Both streams are closed here even when a
     * read or write throws, so the caller does not close the entry stream or the file stream.
     */
    private long copy(InputStream in, OutputStream out) throws IOException {
        BufferedInputStream bin = new BufferedInputStream(in);
        BufferedOutputStream bout = new BufferedOutputStream(out);
        long total = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = bin.read(buffer)) != -1) {
                bout.write(buffer, 0, n);
                total += n;
            }
            bout.flush();
        } finally {
            bout.close();
            bin.close();
        }
        return total;
    }
}
