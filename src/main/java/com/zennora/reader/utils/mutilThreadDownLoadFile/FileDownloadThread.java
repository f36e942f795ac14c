/*
 * Downloads one byte range of a URL into the same byte offsets of a local file on its own thread,
 * so several such threads can fill one file side by side. The range goes out as an HTTP Range
 * header, and the bytes are written after seeking a RandomAccessFile to the start offset. Other
 * threads read progress through the volatile finished and downloadSize fields and can ask for an
 * early stop with setMyStop, which is checked between reads.
 */
package com.zennora.reader.utils.mutilThreadDownLoadFile;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread {

	/** 缓冲区大小 */
	private static final int BUFFER_SIZE= 8192;
	/** 下载完成标志 */
	private volatile boolean finished = false;
	/** 已下载的文件大小 */
	private volatile int downloadSize = 0;
	/** 标识该线程应下载文件的开始和结束位置 */
	private int curPosition,startPosition,endPosition;
	/** 停止标志 */
	private volatile boolean myStop = false;
	/** 要下载的文件的URL */
	private URL url;
	/** 拟存储到本地的文件 */
	private File file;
	/** 构造方法，参数确定下载网络文件、拟存储到本地的文件以及下载范围 */
	public FileDownloadThread(URL url,File file,int startPos,int endPos){  //startPos为开始的位置，endPos为结束的位置。
		this.url = url;
		this.file = file;
		this.startPosition = startPos;
		this.curPosition = startPos;
		this.endPosition = endPos;
	}

	public void setMyStop(boolean myStop) {
		this.myStop = myStop;
	}

	@Override
	public void run(){
		int len;
		byte[] buf = new byte[BUFFER_SIZE];
		RandomAccessFile fos = null;
		BufferedInputStream bis = null;
		try {
			URLConnection con = url.openConnection();  //连接连接
			con.setAllowUserInteraction(true);       //true可用户交互
			con.setRequestProperty("Range", "bytes="+startPosition+"-"+endPosition);   //请求的字节范围

			//定位获取当前线程专属文件指定开始位置，访问本地文件 ,并获取输入流对象
			fos = new RandomAccessFile(file,"rw");  //建立写的文件。
			// Seeking to the range start lets each thread write only its own region of the shared
			// file.
			fos.seek(startPosition);   //指的起始的位置
			bis = new BufferedInputStream(con.getInputStream());  //获取数据的输入流对象
		    while (curPosition <= endPosition && !myStop) {
				len = bis.read(buf, 0, BUFFER_SIZE);
				if (len == -1) break;
				fos.write(buf,0,len);         //写入文件。
				curPosition = curPosition + len;
				// Only the bytes inside the range are counted. Example: range 0-9999, first read
				// 8192 so curPosition is 8192, second read 8192 so curPosition is 16384; 8192 -
				// (16384 - 9999) + 1 = 1808 is added, giving 10000 in total.
				if (curPosition > endPosition) {   //当前的位置大于结束的位置
					downloadSize += len - (curPosition - endPosition) + 1;
				} else {
					downloadSize += len;
				}
			}
			// Also set when the loop ends by the stop flag or at end of stream; it stays false
			// only when an IOException escapes.
			finished=true;
		} catch (IOException e) {
			Log.d(this.getName()+" Error:",String.valueOf(e.getMessage()));
		} finally {
			// Each close has its own try, so a failure closing the input stream does not keep the
			// file from closing.
			try {
				if (bis != null) bis.close();
			} catch (IOException ignored) {
			}
			try {
				if (fos != null) fos.close();
			} catch (IOException ignored) {
			}
		}
	}
	/** 下载是否完成 */
	public boolean isFinished(){
		return finished;
	}
	/** 已经下载的内容大小 */
	public int getDownloadSize(){
		return downloadSize;
	}

}
