/*
 * Queues a download of a URL with the system DownloadManager and saves it under
 * AdsLibrary/download in public external storage. The guessed file name is also the title, and the
 * method returns the id the manager assigns.
 */
package com.lanvoro.ads.library.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

/**
 *系统下载工具
 */
public class MyDownloadManager {
    public static long download(Context con, String url,boolean notificationVisibility)
    {
        // The name is the last path segment without the query, e.g. path/app.apk?v=2 gives app.apk.
        String apkName=URLUtil.guessFileName(url, null, null);
        DownloadManager downloadManager = (DownloadManager)con.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));

        // For the example name above, the file lands at AdsLibrary/download/app.apk.
        down.setDestinationInExternalPublicDir("AdsLibrary", "/download/" + apkName);
        down.setTitle(apkName);

        if(notificationVisibility){
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }else{
            // Hiding the notification needs the DOWNLOAD_WITHOUT_NOTIFICATION permission,
            // otherwise the request is refused.
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }

        // The returned id identifies this download in later queries to the DownloadManager.
        return downloadManager.enqueue(down);
    }
}
