package com.lanvoro.ads.library.download;

import android.content.Context;

import java.io.File;

/**
 * Downloads the splash ad image at url into dir/fileName by way of a ".tmp" file, so
 * FilePath.hasImage never sees a partial file. The context is not used.
 */
public class DownloadBitmapThread extends DownloadFileThread {

    public DownloadBitmapThread(String url, File dir, String fileName, Context context) {
        super(url, dir, fileName, "DownloadBitmapThread");
    }
}
