package com.lanvoro.ads.library.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 *系统下载工具
 */
public class MyDownloadManager {
    public static long download(Context con, String url,boolean notificationVisibility)
    {
        // The name is the text after the last slash, e.g. path/app.apk gives app.apk; a url
        // without a slash is used whole.
        String apkName=url.substring(url.lastIndexOf("/")+1);
        DownloadManager downloadManager = (DownloadManager)con.getSystemService(Context.DOWNLOAD_SERVICE);

        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(url));

        down.setDestinationInExternalPublicDir("AdsLibrary", "/download/" + apkName);
        down.setTitle(apkName);

        // Hiding the notification requires the DOWNLOAD_WITHOUT_NOTIFICATION permission.
        if(notificationVisibility){
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }else{
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        }

        // The returned id identifies this download in later DownloadManager queries.
        return downloadManager.enqueue(down);
    }
}
