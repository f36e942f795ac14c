package com.sylevel.http.Listener;

/**
 * 
 * 进度返回
 * 
 */
public interface ProgressCallback<T> extends AppCallback<T> {
	/**
	 * 当前进程,总进程
	 */
	void onProgress(int now,int total);
}
