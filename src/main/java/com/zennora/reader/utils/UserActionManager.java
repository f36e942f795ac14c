/*
 * Buffers user events as text and appends them to a log file on external storage from a dedicated
 * background thread. Callers use getInstance and writeUserCode2, which adds the event's toString
 * to a static cache. Once the cache holds two or more entries, writeUserCode2 posts a job to the
 * thread's Handler. That job, pushLogToFile, drains the cache under the instance lock, makes sure
 * the folder exists, and rewrites the log file with its old contents plus the new batch. When
 * logFileUploadingFlg is true, the batch goes to temp.txt instead; the next time log.txt has to be
 * created, that text is put in front of the new lines.
 */
package com.zennora.reader.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zennora.reader.bean.UserEventBeanNew;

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

    public class UserActionManager {

        private static UserActionManager manager = null;

        /**
         * Starts a thread that prepares its own Looper, assigns mHandler and then loops, so posted
         * jobs run one at a time on that thread.
         */
        private UserActionManager() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    mHandler = new Handler(Looper.myLooper());
                    Looper.loop();
                }
            }).start();
        }

        /**
         * Synchronized, so concurrent first calls create only one instance and therefore only one
         * background thread.
         */
        public static synchronized UserActionManager getInstance() {
            if (manager == null) {
                manager = new UserActionManager();
            }
            return manager;
        }

        private Handler mHandler;

        /**
         * 本次请求是否完毕
         */
        private boolean isSending = false;

        //日志文件存放的目录
        private String userActionFilePath = ConsUtil.SX_STRING_USERACTION_FOLDER;

        /**
         * 是否需要重新创建一个存放日志txt文件
         */
        private boolean needCreateActionLogFileFlg = true;

        /**
         * 为true时新日志写入临时文件，而不是日志txt文件。
         */
        private boolean logFileUploadingFlg = false;

        /**
         * 存放动作事件的txt
         */
        private File file = null;

        private File fileTemp = null;

        /**
         * 存放动作事件的txt文档的名字
         */
        private String fileName = "log.txt";

        /**
         * 存放动作事件的txt的备用temp临时文件。
         */
        private String fileNameTemp = "temp.txt";

        /**
         * 存放动作事件的txt路径
         */
        private String filePath = "";

        /**
         * 动作事件的txt的备用temp临时文件路径。
         */
        private String filePathTemp = "";

        /**
         * 保存文件的值的临时变量
         */
        private String logsTemp = "";

        private int retryCount = 3;

        /**
         * 最大存储条数
         */
        private static final int MAXSIZE_CACHE = 1;

        private static final int sendVal = 1;

        private static long lastUploadTime = 0;

        private static final long SIZE_FILE_CACHE = 1 * 1000;

        /**
         * 最大缓存文件大小
         */
        private static final long MAXSIZE_FILE_CACHE = 1 * 1000;


        /**
         * 存储当前操作记录
         */
        private static ArrayList<String> mCache = new ArrayList<>();

        /**
         * 缓存一条用户事件，缓存超过一条时在后台线程写入日志文件
         *
         * @param userEventBean
         */
        public synchronized void writeUserCode2(UserEventBeanNew userEventBean) {
            if (userEventBean == null) return;
            String action = userEventBean.toString();

            mCache.add(action);
            // Example: the first event makes the size 1 and posts nothing; the second makes it 2
            // and posts a flush. After that flush clears the cache, the count starts again from 1,
            // but any event added before the flush runs posts one more.
            boolean isAdd = mCache.size() > 1;
            // mHandler stays null until the background thread has run, so events that arrive
            // earlier stay cached and are written by a later flush.
            if (mHandler != null && isAdd) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the background thread; the flush is skipped while isSending is
                        // true, which leaves the entries in the cache.
                        if (!isSending) {//在没有发送上一波数据。
                            pushLogToFile();
                        }
                    }
                });
            }
        }


        private void pushLogToFile() {
            String content = "";
            // Copies and clears the cache under the same lock as writeUserCode2, so an event added
            // meanwhile goes into the next batch; each record gets a trailing newline.
            synchronized (this) {
                for (String record : mCache) {
                    content += record + "\n";
                }
                Log.i("UserActionManager", content);
                mCache.clear();
            }
            //目录不存在时先创建目录
            if (!new File(userActionFilePath).exists()) {
                // Returns without writing when creatAppDir reports that storage is not mounted;
                // the batch already taken from the cache is then dropped.
                boolean isDirectoryExist = UserActionManager.creatAppDir();
                if (!isDirectoryExist) return;
            }
            // The log file path is fixed on the first flush and kept for the life of the
            // singleton.
            if (needCreateActionLogFileFlg) {
                needCreateActionLogFileFlg = false;
                filePath = userActionFilePath + fileName;
                file = new File(filePath);
                //初始化文件路径。
            }
            // In this mode the batch goes to temp.txt, which is created if missing; writeLogText
            // overwrites that file, so it holds only the latest batch.
            if (logFileUploadingFlg) {
                //是否路径被创建
                if (!new File(userActionFilePath).exists()) {
                    boolean isDirectoryExist = UserActionManager.creatAppDir();
                    if (!isDirectoryExist) return;
                } else {
                    filePathTemp = userActionFilePath + fileNameTemp;
                    fileTemp = new File(filePathTemp);
                    //临时文件不存在时创建
                    if (!fileTemp.exists()) {
                        try {
                            fileTemp.createNewFile();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                //先备份一波数据。
                writeLogText(filePathTemp, content);
            } else {
                String logs;
                // When log.txt is absent, it is created and seeded with the temp file's text, and
                // the temp file is then emptied so that text is not added twice. readLogText
                // returns an empty string when filePathTemp is still empty or the file cannot be
                // opened.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //将临时文件中的内容拼接到本次内容前面
                    logsTemp = readLogText(filePathTemp);
                    logs = logsTemp + content;
                    //----------搞完要先将备份文件的内容清空。
                    if (null != fileTemp && fileTemp.exists()) {
                        FileWriter fw;
                        try {
                            fw = new FileWriter(fileTemp);
                            fw.write("");
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    //读取已有日志并追加本次内容
                    logs = readLogText(filePath) + content;
                }
                // FileOutputStream without the append flag truncates the file, so every flush
                // reads and rewrites the whole log.
                BufferedWriter bw = null;
                try {
                    bw = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(file)));
                    bw.write("" + logs);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * 读取指定目录下的文本内容
         */
        @SuppressWarnings("resource")
        private String readLogText(String filePath) {
            // Collects every line and adds a newline after each, echoing each line to standard
            // output and the whole text to the log. A null or empty path, a missing file or a read
            // error yields whatever was read so far, which may be an empty string.
            String logsInfo = "";
            String tempLine = "";
            if (filePath != null && !filePath.isEmpty()) {
                BufferedReader reader = null;
                try {
                    InputStream in = new FileInputStream(filePath);
                    reader = new BufferedReader(new InputStreamReader(in));
                    while ((tempLine = reader.readLine()) != null) {
                        System.out.println(tempLine);
                        logsInfo += tempLine + "\n";
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Log.i("UserActionManager", logsInfo);

            return logsInfo;
        }

        /**
         * 将内容写入文本
         */
        private void writeLogText(String savefile, String content) {
            FileWriter fwriter = null;
            try {
                // FileWriter opened without the append flag replaces the file's contents with
                // content.
                fwriter = new FileWriter(savefile);
                fwriter.write(content);
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                if (fwriter != null) {
                    try {
                        fwriter.flush();
                        fwriter.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }


        /**
         * 创建日志目录
         */
        public static boolean creatAppDir() {
            // Returns true exactly when external storage is mounted, whatever mkdirs returns;
            // mkdirs also creates any missing parent folders.
            boolean exist = false;
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String filePath = ConsUtil.SX_STRING_USERACTION_FOLDER;
                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                    file.mkdir();
                }
                exist = true;
            }
            return exist;
        }
    }
