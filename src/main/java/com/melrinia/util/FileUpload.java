/*
 * Uploads the log files in the folder from ActionManager.getFile() through
 * ApiService.uploadlogfile2, one request body per file, and deletes each file once its upload
 * succeeds. Before every request the FinalHttp headers are refreshed from App.
 * ActionManager.isUpload is the shared flag these methods raise while sending and lower when they
 * finish. upload() starts a request for every file at once, while uploadOne() sends them one after
 * another.
 */
package com.melrinia.util;

import android.os.Build;
import android.util.Log;

import com.sylevel.http.action.ActionManager;
import com.melrinia.ApiService;
import com.melrinia.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;

public class FileUpload {

    /**
     * Lists the log folder and starts one upload per file inside the loop, without waiting for
     * earlier requests; each callback below lowers isUpload when its own request ends.
     */
    public static void upload() {
        File fileDir = ActionManager.getFile();
        // The log folder does not exist before the first event is written.
        String[] list = fileDir.exists() ? fileDir.list() : new String[0];
        // Events are held back only while files are being sent.
        ActionManager.isUpload = list.length > 0;
        for (int i = 0; i < list.length; i++) {
            File f = new File(fileDir, list[i]);
            // f.length() / 1024 is the size in whole kilobytes, rounded down, so a 1500-byte file
            // logs 1.
            Log.i("FileUpload", "开始上传日志" + f.length() / 1024);
            if (f.exists()) {

                // Headers are set again for every file, so the token, IP and train number are read
                // at the moment of sending; devMac and trainNo fall back to an empty string when
                // App has none, while a blank token or IP adds no header in this call.
                FinalHttp.addHeader("devMac", App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac());
                FinalHttp.addHeader("devOs", "Android");
                FinalHttp.addHeader("appVer", FinalKit.getVersion());
                FinalHttp.addHeader("devType", Build.MODEL);
                String Token = App.get().getToken();
                if (StringUtils.isNotBlank(Token)) {
                    FinalHttp.addHeader("accessToken", Token);
                }
                String ip = App.getLocalIpAddress();
                if (StringUtils.isNotBlank(ip))
                    FinalHttp.addHeader("devIp", ip);
                if (App.get().getTrainNo() != null)
                    FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
                else FinalHttp.addHeader("trainNo", "");


                RequestBody requestBody_file = RequestBody.create(MediaType.parse("text/txt"), f);
                FinalHttp.with(ApiService.class).uploadlogfile2(requestBody_file)
                        .compose(FinalHttp.progress(false))
                        .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback() {
                            @Override
                            public void onSuccess(Object o) {
                                Log.i("FileUpload", "日志上传成功");
                                // The file is removed only here, after a successful response, so a
                                // file whose upload failed stays on disk for a later run.
                                f.delete();
                                Log.i("FileUpload", "文件已删除");
                                ActionManager.isUpload = false;
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                Log.i("FileUpload", "日志上传失败" + e.getMessage());
                                ActionManager.isUpload = false;
                            }

                            @Override
                            public void onCompleted() {
                                Log.i("FileUpload", "上传日志finish");
                                ActionManager.isUpload = false;
                                super.onCompleted();
                            }
                        });
            }
        }

    }

    /**
     * Raises isUpload, wraps every existing log file as a text/txt body in the local parts list,
     * and sets the same request headers as the other methods.
     */
    public static void uploads() {
        ActionManager.isUpload = true;
        File fileDir = ActionManager.getFile();
        String[] list = fileDir.exists() ? fileDir.list() : new String[0];
        ArrayList<RequestBody> parts = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            File f = new File(fileDir, list[i]);
            if (f.exists()) {
                RequestBody requestBody_file = RequestBody.create(MediaType.parse("text/txt"), f);
                parts.add(requestBody_file);
                Log.i("FileUpload", "日志大小：" + f.length() / 1024);

            }
        }
        Log.i("FileUpload", "开始上传日志");


        FinalHttp.addHeader("devMac", App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac());
        FinalHttp.addHeader("devOs", "Android");
        FinalHttp.addHeader("appVer", FinalKit.getVersion());
        FinalHttp.addHeader("devType", Build.MODEL);
        String Token = App.get().getToken();
        if (StringUtils.isNotBlank(Token)) {
            FinalHttp.addHeader("accessToken", Token);
        }
        String ip = App.getLocalIpAddress();
        if (StringUtils.isNotBlank(ip))
            FinalHttp.addHeader("devIp", ip);
        if (App.get().getTrainNo() != null)
            FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
        else FinalHttp.addHeader("trainNo", "");
    }

    /**
     * Uploads list[i], and its request callbacks call this method again with the next index, so
     * files go out strictly one after another. A null list starts a new run: it raises isUpload,
     * lists the folder and begins at index 0 whatever i was. With files a and b, uploadOne(0,
     * null) sends a, its callback calls uploadOne(1, files) to send b, and the following call sees
     * 2 >= 2, lowers isUpload and returns.
     */
    public static void uploadOne(int i, String[] list) {
        if (list == null) {
            ActionManager.isUpload = true;
            File fileDir = ActionManager.getFile();
            list = fileDir.exists() ? fileDir.list() : new String[0];
            i = 0;
        }
        // Reaching the end of the list, including an empty folder, is the only place where this
        // chain lowers isUpload.
        if (i >= list.length) {
            ActionManager.isUpload = false;
            Log.i("FileUpload", "上传日志完成");
            return;
        }

        // The anonymous callback can capture only effectively final locals, and i and list are
        // reassigned above, so their values are copied into position and files.
        int position = i;
        String[] files = list;
        i++;
        File f = new File(ActionManager.getFile(), list[position]);
        Log.i("FileUpload", "开始上传日志" + f.length() / 1024);
        if (f.exists()) {


            FinalHttp.addHeader("devMac", App.get().getDeviceMac() == null ? "" : App.get().getDeviceMac());
            FinalHttp.addHeader("devOs", "Android");
            FinalHttp.addHeader("appVer", FinalKit.getVersion());
            FinalHttp.addHeader("devType", Build.MODEL);
            String Token = App.get().getToken();
            if (StringUtils.isNotBlank(Token)) {
                FinalHttp.addHeader("accessToken", Token);
            }
            String ip = App.getLocalIpAddress();
            if (StringUtils.isNotBlank(ip))
                FinalHttp.addHeader("devIp", ip);
            if (App.get().getTrainNo() != null)
                FinalHttp.addHeader("trainNo", "" + App.get().getTrainNo());
            else FinalHttp.addHeader("trainNo", "");


            RequestBody requestBody_file = RequestBody.create(MediaType.parse("text/txt"), f);
            FinalHttp.with(ApiService.class).uploadlogfile2(requestBody_file)
                    .compose(FinalHttp.progress(false))
                    .subscribe(Objects.requireNonNull(FinalHttp.get()).new Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            Log.i("FileUpload", "日志上传成功");
                            f.delete();
                            Log.i("FileUpload", "文件已删除");
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Log.i("FileUpload", "日志上传失败" + e.getMessage());
                            // On failure the file is kept and the chain still moves on, so one bad
                            // file does not stop the remaining uploads.
                            FileUpload.uploadOne(position + 1, files);
                        }

                        // The next file starts only from onCompleted or onError, so these requests
                        // never overlap.
                        @Override
                        public void onCompleted() {
                            Log.i("FileUpload", "上传日志finish");
                            super.onCompleted();
                            // 继续上传下一个文件
                            FileUpload.uploadOne(position + 1, files);
                        }
                    });
        } else {
            // A file that no longer exists, for example one deleted after the folder was listed,
            // is skipped by moving straight to the next index.
            FileUpload.uploadOne(position + 1, files);
        }


    }
}
