package com.lanvoro.ads.library.download;

import android.content.Context;

import java.io.File;

/**
 * Downloads the splash ad video at url into dir/fileName by way of a ".tmp" file, so
 * FilePath.hasVideo never sees a partial file. The context is not used.
 */
public class DownloadVideoThread extends DownloadFileThread {

    public DownloadVideoThread(String url, File dir, String fileName, Context context) {
        super(url, dir, fileName, "DownloadVideoThread");
    }
}
