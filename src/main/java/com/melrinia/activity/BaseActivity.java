/*
 * Shared base for activities: it stays registered with the default EventBus while alive, so that
 * an exit event finishes it and a logout event clears the user. replace swaps fragments in one
 * container by hiding and showing them. checkVersion reads the installed version name, asks
 * ApiService for the latest version and compares the server version with
 * FinalKit.getVersionCode(). If the server is newer, it shows an optional or a forced update
 * dialog, and that dialog's button hands the download URL to onUpdateClick, which starts a
 * DownloadTask with or without a progress dialog.
 */
package com.melrinia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.sylevel.utils.EventLogin;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.Version;
import com.melrinia.event.EventExit;
import com.melrinia.util.DownloadTask;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.T;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class BaseActivity extends FragmentActivity {

    /**
     * Fragment currently shown by replace; null until the first call.
     */
    private Fragment currentFragment;
    /**
     * Dialog handed to DownloadTask; set to null for background downloads, so it may be null when
     * read.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; a subclass that skips super.onCreate never receives
        // the exit and logout events handled below.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fragments are hidden rather than removed, so each keeps its view and state and is only added
     * the first time it is shown; passing the fragment already shown does nothing.
     */
    public void replace(int id, Fragment f) {
        if (f == currentFragment) return;

        FragmentTransaction mft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) mft.hide(currentFragment);
        if (f.isAdded()) mft.show(f);
        else mft.add(id, f);
        // commitAllowingStateLoss lets the swap run even after onSaveInstanceState, where commit
        // would throw; the change may then be lost if the activity is restored.
        mft.commitAllowingStateLoss();
        currentFragment = f;
    }
    /**
     * Reads versionName of this app's own package from PackageManager; the lookup exception is
     * only printed.
     */
    public String getVersionName() {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo= null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(),0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;

        return version;
    }
    public void checkVersion(){

        String version=getVersionName();
        // Completion and errors are ignored, so a failed check shows the user nothing.
        FinalHttp.with(ApiService.class).checkVersion(0, "zhongtiexing", version)
                .compose(FinalHttp.progress(false))
                .subscribe(new Subscriber<ResultObject<Version, Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final ResultObject<Version, Object> result) {
                        // A null result, a non-success code or missing data all end the check
                        // without any message.
                        if (result == null) return;
                        if (result.getCode() == ResultCode.SUCCESS){
                            if (result.getData() == null){
                                return;
                            }
                            int intoldversion= FinalKit.getVersionCode();
                            // Dots are stripped so the server version parses as an integer:
                            // "1.2.3" becomes 123, and an update is offered only if 123 is greater
                            // than the local code, e.g. 122.
                            String renewversion=result.getData().getVersion().replace(".","");
                            if (Integer.valueOf(renewversion)>intoldversion){
                                //需要更新操作
                                String status;
                                // A null status becomes "", which skips the switch; "0" also does
                                // nothing, and any value other than "1" or "2" matches no case.
                                if (result.getData().getStatue()==null)
                                    status="";
                                else
                                    status=result.getData().getStatue().toString();
                                if (App.TagON) Log.d("SONGUPDATE", "status:" +status );
                                if (!status.equals("")) {
                                    switch (status) {
                                        case "0":
                                            //0:不需要更新
                                            break;
                                        case "1":
                                            //1:可选更新
                                            new AlertDialog.Builder(BaseActivity.this).setPositiveButton("更新", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    try {

                                                            Uri content_url = Uri.parse(result.getData().getUploadUrl());
                                                            // An empty URL is skipped silently; any exception
                                                            // while parsing or starting the download shows a
                                                            // toast asking the user to retry.
                                                            if (content_url != null && !content_url.toString().equals("")) {
                                                                onUpdateClick(content_url.toString(),true,true);
                                                            }
                                                    } catch (Exception e) {
                                                        T.showLong(BaseActivity.this,"更新失败请重试!");
                                                    }
                                                }
                                            }).setMessage("检测到新版本,是否立即更新?").setNegativeButton("取消",null).show();
                                            break;
                                        case "2":
                                            //2:强制更新
                                            new AlertDialog.Builder(BaseActivity.this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    try {

                                                            Uri content_url = Uri.parse(result.getData().getUploadUrl());
                                                            if (content_url != null && !content_url.toString().equals("")) {
                                                                onUpdateClick(content_url.toString(),false,false);
                                                            }

                                                    } catch (Exception e) {
                                                        T.showLong(BaseActivity.this,"更新失败请重试!");
                                                    }
                                                }
                                            }).setMessage("检测到新版本,此版本需立即更新，请点击确定进行更新。谢谢！").setCancelable(false).show();
                                            break;


                                    }


                                }
                            }
                        }
                    }
                });
    }
    /**
     * canCancel decides whether the progress dialog can be dismissed; backgrounddownload replaces
     * the dialog with a toast and passes null to DownloadTask.
     */
    private void onUpdateClick(final String url, boolean canCancel, boolean backgrounddownload) {
        if (backgrounddownload) {
            progressDialog = null;
            Toast.makeText(this, "后台自动下载中，请稍后...", Toast.LENGTH_SHORT).show();
        }
        else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在下载...");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(canCancel);
            progressDialog.setCanceledOnTouchOutside(canCancel);
        }

        final DownloadTask downloadTask = new DownloadTask(BaseActivity.this, progressDialog);
        downloadTask.execute(url);

        // Cancel handlers are attached only for a cancelable foreground dialog; both dismissing
        // the dialog and its negative button call cancel(true) on the same task.
        if (!canCancel||backgrounddownload) return;
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                downloadTask.cancel(true);
            }
        });
    }
    /**
     * Runs on the main thread; each registered BaseActivity finishes when an EventExit is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(final EventExit eventExit){
        finish();
    }
    /**
     * The logout event clears the app's current user but leaves the activity open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventLogin(final EventLogin eventExit){
        //登出
        App.get().setUser(null);
    }
}
