/*
 * Download hook for the WebView: each download request opens a yes/no dialog, and only a yes hands
 * the URL to the system DownloadManager. The file goes to the public external directory
 * AdsLibrary, under download, with a notification that stays after completion.
 */
package com.lanvoro.ads.library.act.webview;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.tencent.smtt.sdk.DownloadListener;

public class MyDownloadListener implements DownloadListener {
	/**
	 * Must be an Activity context for the AlertDialog to show; the browsers in this package pass
	 * themselves.
	 */
	Context con;

	public MyDownloadListener(Context con) {
		this.con = con;
	}

	@Override
	public void onDownloadStart(final String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used; user agent, disposition, MIME type and length are ignored.
		dialog(url);
	}

	private void dialog(final String url) {
		new AlertDialog.Builder(con)
				.setTitle("下载提醒")
				.setMessage("是否下载当前文件?")
				.setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								download(url);
							}
						})
				.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {

					}
				}).show();
		Log.i("MyDownloadListener", "下载提示框");
	}

	private void download(String url) {
		String filename = URLUtil.guessFileName(url, null, null);
		DownloadManager downloadManager;
		downloadManager = (DownloadManager) con
				.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setDestinationInExternalPublicDir(
				"AdsLibrary", "/download/"
						+ filename);
		request.setTitle(filename);
		// The notification shows during the download and stays after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		downloadManager.enqueue(request);
		Log.i("MyDownloadListener", "开始下载：" + url);
	}
	
}
