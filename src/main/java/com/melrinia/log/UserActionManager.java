/*
 * Collects user-event strings in a shared in-memory list and, once it holds more than one entry,
 * posts a job to a background Looper thread that appends the batch to log.txt in the action
 * folder. sendLogFilesToServer schedules uploads of crash.txt and log.txt, each on its own worker
 * thread, and a successful response deletes the uploaded file. While log.txt is being uploaded,
 * logFileUploadingFlg diverts new batches to temp.txt. The next write that finds log.txt gone puts
 * temp.txt's content ahead of the new batch. isSending keeps uploads and writes from overlapping,
 * and mHandler stays null until the constructor's thread has started its Looper, so until then no
 * jobs are posted and entries just wait in the cache.
 */
package com.melrinia.log;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.log.bean.UserEventBeanNew;
import com.melrinia.util.ConsUtil;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class UserActionManager {
	/**
	 * Lazily created by getInstance and kept for the life of the process.
	 */
	private static UserActionManager manager;
	/**
	 * Set to true on the Handler thread just before an upload worker starts, and reset when that
	 * worker returns. A write job that sees it true does nothing, so its entries stay in mCache
	 * for a later job.
	 */
	private boolean isSending = false;
	private static final int sendVal = 1;
	/**
	 * Set to the current time in milliseconds after log.txt is uploaded and deleted; it is only
	 * logged in this class.
	 */
	private static long lastUploadTime = 0;
	private static final int MAXSIZE_CACHE = 1;
    private static final long SIZE_FILE_CACHE = 1000;         //1 K文件
    private static final long MAXSIZE_FILE_CACHE = 1000;         //1 K文件
    /**
     * Static, so all callers share the same pending entries; whichever write method runs next
     * drains and clears it.
     */
    private static ArrayList<String> mCache = new ArrayList<String>();
    /**
     * Assigned on the background thread, so it is null for a short time after construction.
     */
    private Handler mHandler;
    /**
     * File names are appended to this string with no separator in between, so it must already end
     * with one.
     */
    private String userActionFilePath = ConsUtil.SX_STRING_USERACTION_FOLDER;
    /**
     * When true, the next write rebuilds filePath and file for log.txt; it is set back to true
     * after an uploaded log.txt is deleted.
     */
    private boolean needCreateActionLogFileFlg = true;
    private boolean logFileUploadingFlg = false;
    
    private File file=null;
    private File fileTemp=null;
    private String fileName="log.txt";
    private String fileNameTemp="temp.txt";
    private String filePath="";
    /**
     * Starts empty, so readLogText returns "" for it until a write has been diverted to temp.txt.
     */
    private String filePathTemp="";
    private String logsTemp="";
    /**
     * Set to 0 when an upload call returns true and incremented when it returns false.
     */
    private int retryCount=3;

    /**
	 * 创建一个静态对象，方法返回此对象给其他类调用。
	 */
	public static synchronized UserActionManager getInstance() {
		// The method is synchronized, so two threads calling it for the first time still get a
		// single instance.
		if (manager == null) {
			manager = new UserActionManager();
		}
		return manager;
	}
	/**
	 * 借助构造器，创建线程。
	 */
	private UserActionManager() {
		// The dedicated thread runs posted jobs one at a time, in posting order, so file writes
		// and upload scheduling never run at the same moment on it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// prepare must come before the Handler is built on this Looper; loop() then blocks
				// for good, running each posted Runnable.
				Looper.prepare();
				mHandler = new Handler(Looper.myLooper());
				Looper.loop();
			}
		}).start();
	}

    /**
     * Synchronized on the instance, the same lock pushLogToFile takes to drain the cache, so an
     * entry is never added while a batch is being copied out. A null event is ignored.
     */
    public synchronized void writeUserCode2(UserEventBeanNew userEventBean) {
        if (userEventBean != null) {
            // 记录单条日志内容，用于写入日志到系统日志文件
            String action = userEventBean.toString();
            if (App.TagON) {
                Log.e("SONG", "action:" + action);
            }
            mCache.add(action);
            if (App.TagON) {
                Log.e("SONG", "mCache.size():" + mCache.size());
            }
            // Example: the first call leaves one entry and posts nothing; the second makes two and
            // posts a write job. Every later call that finds more than one entry posts another
            // job, and a job that runs after the cache was already drained writes an empty batch,
            // which rewrites log.txt with the same content.
            if (mCache.size() > 1) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // Checked when the job runs, not when it is posted, so an upload that
                            // starts in between still blocks this write.
                            if (!isSending) {
                                pushLogToFile();
                            }
                        }
                    });
                }
            }
        }

    }

    // 将缓存数据追加写入log.txt
    private void pushToFile() {
        // Drains the cache and rewrites log.txt whole: the existing lines are read back, the batch
        // goes after them, and the result replaces the file. Each line read gets "\n" again, so a
        // last line without a newline gains one.
        String logs = "";
        for (String str : mCache) {
            logs += str + "\n";
        }
        mCache.clear();

        File dirPath = new File(userActionFilePath);
        // 判断路径是否存在
        if (!dirPath.exists()) {
            creatAppDir();
        }
        String fileName="log.txt";
        String filePath1 = userActionFilePath + fileName;
        File file= new File(filePath1);

        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            String lines = "";
            String lineTxt;
            try {
                InputStream inputStream = new FileInputStream(filePath1);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((lineTxt = bufferedReader.readLine()) != null){
                    System.out.println(lineTxt);
                    lines += lineTxt+"\n";
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            logs = lines + logs;
        }

        BufferedWriter writer = null;
        try {
            // FileOutputStream without the append flag truncates the file, so its whole content
            // becomes the earlier text plus the batch.
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file)));
            writer.write(""+logs);
            if(App.TagON){
                Log.e("SONG","LOG WRITTEN SUCCESS");
            }
            if(App.TagON) Log.e("SONG","logs:\n"+logs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Copies and clears the cache under the instance lock. Entries added by writeUserCode2 during
	 * the slow file work are kept for the next job.
	 */
	private void pushLogToFile() {
		String logs = "";
		synchronized (this) {
			for (String str : mCache) {
				logs += str + "\n";
			}
			mCache.clear();
		}

		File dirPath = new File(userActionFilePath);
		// 判断路径是否存在
		boolean fileFlg = true;
		if (!dirPath.exists()) {
			fileFlg = creatAppDir();
			// The batch has already left mCache at this point, so returning here means it is not
			// written anywhere.
			if (!fileFlg) {
				return;
			}
		}
        // filePath and file are built once per upload cycle and reused by every later write until
        // an upload deletes log.txt.
        if(needCreateActionLogFileFlg){
            needCreateActionLogFileFlg=false;
            filePath = userActionFilePath + fileName;
            file = new File(filePath);
        }
        // While sendService has log.txt out for upload, new entries go to temp.txt so the file
        // being sent is not rewritten. The batch is added after temp.txt's existing content.
        if(logFileUploadingFlg){
            //创建临时用的文件
            if (!new File(userActionFilePath).exists()) {
                fileFlg = creatAppDir();
                if (!fileFlg) {
                    return;
                }
            }else{
                // filePathTemp and fileTemp are only assigned in this branch; when the folder had
                // to be created above, they keep their earlier values.
                filePathTemp = userActionFilePath + fileNameTemp;
                fileTemp = new File(filePathTemp);
                if (!fileTemp.exists()) {
                    try {
                        fileTemp.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // writeLogText overwrites, so reading the old content first and adding the batch after
            // it gives an append.
            writeLogText(filePathTemp, readLogText(filePathTemp) + logs);
            return;
        }
        //读取原文件
        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //读取临时文件
            logsTemp = readLogText(filePathTemp);
            logs = logsTemp +logs;
            //清空临时文件
            try {
                // fileTemp stays null until the first diverted write, so there is nothing to empty
                // before then.
                if(fileTemp!=null&&fileTemp.exists()){
                    FileWriter fw = null;
                    fw = new FileWriter(fileTemp);
                    fw.write("");
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // Otherwise the current log.txt content is read back so the truncating write below
            // keeps it.
            String lines = readLogText(filePath);
            logs = lines +logs;
        }

        //最后写入日志文件
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file)));
            writer.write(""+logs);
            if(App.TagON){
                Log.e("SONG","LOG WRITTEN SUCCESS");
            }
            if(App.TagON) Log.e("SONG","logs-2:\n"+logs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}

    /**
     * Returns the file's lines, each followed by "\n": a file holding "a\nb" gives "a\nb\n". An
     * empty path, a missing file or a read error gives what was read so far, which may be "".
     */
    private String readLogText(String filePath) {
        String lines = "";
        if(StringUtils.isEmpty(filePath)){
            return lines;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String lineTxt;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                System.out.println(lineTxt);
                lines += lineTxt+"\n";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    /**
     * FileWriter without the append flag replaces the file's content. I/O errors are printed and
     * not thrown, so callers cannot tell if the write failed.
     */
    private void writeLogText(String savefile, String content) {
        FileWriter fwriter = null;
        try {
            fwriter = new FileWriter(savefile);
            fwriter.write(content);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (fwriter != null) {
                    fwriter.flush();
                    fwriter.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 将crash.txt和log.txt发送至服务端。
     */
    public synchronized void sendLogFilesToServer() {
        // Nothing is uploaded if the folder does not exist, and each file is scheduled only when
        // it exists and is not empty.
        File filePath = new File(userActionFilePath);
        if (!filePath.exists()) {
            return;
        }
        String fileName="log.txt";
        String filePath1 = userActionFilePath + fileName;
        File file= new File(filePath1);
        if(App.TagON){
            Log.e("SONG","file.length():"+file.length());
        }
        String fileCrashName="crash.txt";
        String filePathCrash=userActionFilePath+fileCrashName;
        File fileCrash= new File(filePathCrash);
        if(App.TagON){
            Log.e("SONG","fileCrash.length():"+fileCrash.length());
        }

        if(App.TagON){
            Log.e("SONGLOG","lastUploadTime:"+lastUploadTime);
        }
        // Both calls can run in one pass. Each one sets isSending inside its posted job, not here,
        // so both jobs get posted. They run in order on the Handler thread: the crash job sets
        // isSending, and the action job then finds it true and does nothing, unless the crash
        // worker has already finished.
        if(fileCrash.exists()&&(fileCrash.length()>0)){
            sendCrashToServer();
        }

        if(file.exists()&&(file.length()>0)){
            sendActionToServer();
        }
	}

    /**
     * Same read, prepend and truncate cycle as pushToFile, except that it returns without writing
     * when the folder cannot be created.
     */
    private void pushToFile2() {
        String logs = "";
        for (String str : mCache) {
            logs += str + "\n";
        }
        mCache.clear();

        File filePath = new File(userActionFilePath);
        // 判断路径是否存在
        boolean fileFlg = true;
        if (!filePath.exists()) {
            fileFlg = creatAppDir();
            if (!fileFlg) {
                return;
            }
        }
        String fileName="log.txt";
        String filePath1 = userActionFilePath + fileName;
        File file= new File(filePath1);

        if(!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            String lines = "";
            String lineTxt = "";
            try {
                InputStream inputStream = new FileInputStream(filePath1);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((lineTxt = bufferedReader.readLine()) != null){
                    System.out.println(lineTxt);
                    lines += lineTxt+"\n";
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            logs = lines + logs;
        }


        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file)));
            writer.write(logs+"");
            if(App.TagON){
                Log.e("SONG","LOG WRITTEN SUCCESS");
            }
            if(App.TagON) Log.e("SONG","logs-2:\n"+logs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * isSending is checked twice: here to avoid posting, and in the job because another upload may
     * have started in between. The upload itself runs on a new thread so the Handler thread stays
     * free for write jobs.
     */
    private void sendCrashToServer() {
        if (!isSending) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSending) {
					            File filePath_cache = new File(userActionFilePath);
					            // 判断路径是否存在
					            boolean fileFlg = true;
					            if (!filePath_cache.exists()) {
					                fileFlg = creatAppDir();
					                if (!fileFlg) {
					                    return;
					                }
					            }
                            String fileName="crash.txt";
                            String filePath1 = userActionFilePath + fileName;
                            final File file= new File(filePath1);
                            // Only a non-empty crash.txt is sent; an empty one just leaves
                            // isSending unchanged.
                            if ((file != null) && file.length() > 0) {
                                    isSending = true;
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (sendCrashService()) {
                                                //成功发送，则重置重试次数
                                                retryCount=0;
                                            } else {
                                                //发送不成功，则加1
                                                retryCount++;
                                            }
                                            // Cleared when sendCrashService returns, whatever its
                                            // result.
                                            isSending = false;
                                        }
                                    }).start();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传crash.txt，上传成功后删除该文件
     */
    private boolean sendCrashService() {

        // If the folder is missing, both branches return false: one after failing to create it,
        // the other after creating it, since there is then no file to send. When the folder
        // exists, the result is true even if crash.txt is absent. The server's reply only decides
        // whether the file is deleted.
        File filePath = new File(userActionFilePath);
        // 判断路径是否存在
        boolean fileFlg = true;
        if (!filePath.exists()) {
            fileFlg = creatAppDir();
            if (!fileFlg) {
                return false;
            }else{
                if(App.TagON){
                    Log.e("SONG","CRASH LOG SEND FAIL NO DIR");
                }
                return false;
            }
        }
        String fileName = "crash.txt";
        String filePath1 = userActionFilePath + fileName;
        final String path = filePath1;
        if (path != null && !path.equals("") && new File(path).exists()) {
            // Headers are set again on FinalHttp before every upload; accessToken and devIp are
            // only added when non-blank, while trainNo is always sent, as "" when there is none.
            FinalHttp.addHeader("devMac", App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac());
            FinalHttp.addHeader("devOs", "Android");
			FinalHttp.addHeader("appVer", FinalKit.getVersion());
            FinalHttp.addHeader("devType", Build.MODEL);
            String token = App.get().getToken();
            if (StringUtils.isNotBlank(token)) {
                FinalHttp.addHeader("accessToken", token);
            }
			String devIp = App.getLocalIpAddress();
			if (StringUtils.isNotBlank(devIp)) {
				FinalHttp.addHeader("devIp", devIp);
			}
			if (App.get().getTrainNo() != null) {
				FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
			} else {
				FinalHttp.addHeader("trainNo", "");
			}
            // The request body is the file's content, sent with media type text/txt.
            FinalHttp.with(ApiService.class).uploadlogfile(
                    RequestBody.create(MediaType.parse("text/txt"), new File(path))).compose(FinalHttp.progress(false))
                    .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            if (App.TagON) Log.e("SONG", "result:" + result);
                            // The crash file is removed only after a successful response; if the
                            // delete fails, the same content is sent again on the next call.
                            boolean delFlg = deleteFile(new File(path));
                            if (delFlg) {
                                if (App.TagON) Log.e("SONG", "DELETE CRASH FILE SUCCESS");
                            } else {
                                if (App.TagON) Log.e("SONG", "DELETE CRASH FILE FAIL");
                            }
                        }
                    });

        }
        return true;
    }

    private void sendActionToServer() {
        if (!isSending) {
            if (mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isSending) {
					            File filePath_cache = new File(userActionFilePath);
					            // 判断路径是否存在
					            boolean fileFlg = true;
					            if (!filePath_cache.exists()) {
					                fileFlg = creatAppDir();
					                if (!fileFlg) {
					                    return;
					                }
					            }
                            String fileName="log.txt";
                            String filePath1 = userActionFilePath + fileName;
                            final File file= new File(filePath1);
                            // Unlike the crash path, this job does not check the file's length;
                            // the size check is only done in sendLogFilesToServer.
                            if ((file != null)) {
                                long fileSize = file.length();
                                    isSending = true;
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (sendService()) {
                                                //成功发送，则重置重试次数
                                                retryCount=0;
                                            } else {
                                                //发送不成功，则加1
                                                retryCount++;
                                            }
                                            isSending = false;
                                        }
                                    }).start();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传log.txt，上传成功后删除该文件
     */
    private boolean sendService() {
        // Same return rules as sendCrashService: false only when the folder was missing, true
        // otherwise.
        File filePath = new File(userActionFilePath);
        // 判断路径是否存在
        boolean fileFlg = true;
        if (!filePath.exists()) {
            fileFlg = creatAppDir();
            if (!fileFlg) {
                return false;
            }else{
                if(App.TagON){
                    Log.e("SONG","LOG SEND FAIL NO DIR");
                }
                return false;
            }
        }
        // Set before the request is made, and only when log.txt exists, so later batches are
        // diverted to temp.txt. It is cleared in onSuccess after log.txt is deleted, or in
        // onError, so until then every batch keeps going to temp.txt.
        String fileName = "log.txt";
        String filePath1 = userActionFilePath + fileName;
        final String path = filePath1;
        if (path != null && !path.equals("") && new File(path).exists()) {
            logFileUploadingFlg=true;
            FinalHttp.addHeader("devMac", App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac());
            FinalHttp.addHeader("devOs", "Android");
			FinalHttp.addHeader("appVer", FinalKit.getVersion());
            FinalHttp.addHeader("devType", Build.MODEL);
            String token = App.get().getToken();
            if (StringUtils.isNotBlank(token)) {
                FinalHttp.addHeader("accessToken", token);
            }
			String devIp = App.getLocalIpAddress();
			if (StringUtils.isNotBlank(devIp)) {
				FinalHttp.addHeader("devIp", devIp);
			}
			if (App.get().getTrainNo() != null) {
				FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
			} else {
				FinalHttp.addHeader("trainNo", "");
			}
            FinalHttp.with(ApiService.class).uploadlogfile(
                    RequestBody.create(MediaType.parse("text/txt"), new File(path))).compose(FinalHttp.progress(false))
                    .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            if (App.TagON) Log.e("SONG", "" + result);
                            boolean delFlg = deleteFile(new File(path));
                            if (delFlg) {
                                // Makes the next pushLogToFile rebuild file, find log.txt missing
                                // and put temp.txt's content ahead of the new batch.
                                needCreateActionLogFileFlg=true;
                                logFileUploadingFlg=false;
                                if (App.TagON) Log.e("SONG", "DELETE FILE SUCCESS");
                                lastUploadTime=System.currentTimeMillis();
                            } else {
                                // The flags stay as they are here, so log.txt remains in place and
                                // is uploaded again by a later call.
                                if (App.TagON) Log.e("SONG", "DELETE FILE FAIL");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // log.txt is not deleted, so the next write appends to it. temp.txt
                            // keeps what was diverted until a write finds log.txt missing.
                            logFileUploadingFlg=false;
                            super.onError(e);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }
                    });
        }
        return true;
    }

    /**
	 * 删除指定的logs文件
	 *
	 * @return
	 */
	public static boolean deleteFile(File file) {
		// Deletes only when external storage reports MEDIA_MOUNTED; false is returned when it does
		// not, when the file is missing, or when delete fails.
		boolean isSuccess = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (file.exists()) {
				if (file.exists()) {
					isSuccess = file.delete();
					if (App.TagON) {
						Log.e("SONG", "删除文件成功:" + file.getName());
					}
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Removes log.txt and crash.txt only while external storage is mounted; temp.txt is left in
	 * place.
	 */
	public static void deleteLogFile() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String fileName="log.txt";
            File file= new File(ConsUtil.SX_STRING_USERACTION_FOLDER +fileName);
            if (file.exists()) {
                boolean deleteFlg=file.delete();
                if (App.TagON) {
                    Log.e("SONG", "删除log.txt"+deleteFlg);
                }
            }
            String fileNameCrash="crash.txt";
            File fileCrash= new File(ConsUtil.SX_STRING_USERACTION_FOLDER +fileNameCrash);
            if (fileCrash.exists()) {
                boolean deleteFlg=fileCrash.delete();
                if (App.TagON) {
                    Log.e("SONG", "删除crash.txt"+deleteFlg);
                }
            }
        }
	}

	// 类方法：创建文件根目录
	public static boolean creatAppDir() {
		// Returns true whenever external storage is mounted, whatever mkdirs returns, and false
		// otherwise. Callers treat false as a reason to skip the write or upload.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = ConsUtil.SX_STRING_USERACTION_FOLDER;
            File dirFile = new File(path);
            if (!dirFile.exists()) {
				dirFile.mkdirs();
				dirFile.mkdir();
            }
			return true;
		} else {
			return false;
		}
	}

}
