/*
 * Copies a bundled APK from assets into the app's external Download folder, then either installs
 * it or opens the already installed app through a deep link. openApp drives this on a background
 * thread. copyAssetsApk2File writes the file, needInstall compares the archive's version with the
 * installed package, and the result picks deepLink or installAssetsFile. The other helpers check
 * installed packages, compare version names and open web URLs.
 */
package com.tallara.traingames.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DBTCommonFunction {

    /**
     * Copies nothing itself. It expects the file to be already written at the same external path,
     * as openApp does before calling it, and returns true once the installer launch has been
     * attempted.
     */
    public static boolean installAssetsFile(Context ctx, String apkFileName){
        File extDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        File extFile = new File(extDir, apkFileName);

        DBTLogger.info(String.format("%s:Copy成功,准备安装", apkFileName));
        installApk(ctx, extFile.getAbsolutePath());
        return true;
    }

    //copy assets中的apk到外部文件存储目录--Android/data/包名/files/Download目录下
    private static boolean copyAssetsApk2File(Context ctx, String apkFileName, File outFile){
        AssetManager am = ctx.getAssets();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = am.open(apkFileName);
            os = new FileOutputStream(outFile);
            // Copies in 1024-byte chunks until read returns -1. FileOutputStream truncates any
            // existing file at outFile.
            byte[] temp = new byte[1024];
            int len = 0;
            while ((len = is.read(temp)) != -1){
                os.write(temp, 0, len);
            }
            is.close();
            os.flush();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            DBTLogger.info(String.format("%s:Copy失败", apkFileName));
            // An IOException from opening the asset, creating the file or writing returns false,
            // so openApp then neither installs nor deep-links.
            return false;
        } finally {
            // Closing again after the close inside the try does no harm. It releases the streams
            // on the exception path, where they are still open.
            closeQuietly(is);
            closeQuietly(os);
        }
        return true;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares only the digit runs of two version names. Leading zeros are dropped, a longer run
     * counts as bigger, and runs of equal length compare as text. Example: "1.10" vs "1.9" gives
     * runs [1,10] and [1,9]; at index 1 the lengths are 2 and 1, so the result is 1 and the first
     * is newer. A null or missing run counts as empty, so null equals "0".
     */
    private static int compareVersionNames(String v1, String v2) {
        String[] a = (v1 == null ? "" : v1).split("\\D+");
        String[] b = (v2 == null ? "" : v2).split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].replaceFirst("^0+", "") : "";
            String y = i < b.length ? b[i].replaceFirst("^0+", "") : "";
            int c = x.length() != y.length() ? x.length() - y.length() : x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Returns false only when four things hold: the archive exists, it parses, its package is
     * installed, and its version is not newer than the installed one. In every other case,
     * including a missing or unparseable archive, it returns true.
     */
    public static boolean needInstall(Context context, String archiveFilePath) {
        File apkFile = new File(archiveFilePath);
        boolean flag = true;
        if (apkFile.exists()) {
            //本插件apk包存在
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm
                    .getPackageArchiveInfo(archiveFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;
                //插件apk包信息存在
                String packageName = appInfo.packageName;
                if (DBTCommonFunction.isAppInstalled(context, packageName)){
                    //如果插件apk里的版本小于等于app中已安装的插件的版本
                    if (compareVersionNames(info.versionName, appVersionName(context, packageName)) <= 0) {
                        flag = false;
                    }
                }
            }
        }
        return flag;
    }

    //Android7.0以上不能用file://跨APP传递或使用文件
    public static void installApk(Context ctx, String archiveFilePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //Android7.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(archiveFilePath));
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(archiveFilePath)), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starts the installer only if some activity can handle the intent.
        if (ctx.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            ctx.startActivity(intent);
        }
    }

    //采用deeplink的方式打开横版游戏
    public static boolean deepLink(Context ctx,
                                   String localUrl,
                                   String netUrl,
                                   String deepLinkUrl,
                                   DBTUserInfo userInfo){
        // Rejects a null context, a finishing activity, an empty link, or a link starting with
        // "http" or "ftp".
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing()) || deepLinkUrl == null || deepLinkUrl.length() == 0 || deepLinkUrl.startsWith("http")
                || deepLinkUrl.startsWith("ftp")){
            return false;
        }
        boolean ret = false;
        try{
            Bundle data = new Bundle();
            // The user fields are read inside the try, so a null userInfo ends in the catch and
            // returns false.
            data.putString("uid", userInfo.uid);
            data.putString("nick", userInfo.nick);
            data.putString("icon", userInfo.icon);
            data.putString("localUrl", localUrl);
            data.putString("netUrl", netUrl);
            data.putString("pkg", ctx.getPackageName());
            DBTLogger.info(String.format("deeplink open app %s, uid = %s, nick = %s, icon = %s, localUrl = %s, netUrl = %s", deepLinkUrl, userInfo.uid, userInfo.nick, userInfo.icon, localUrl, netUrl));
            // Parses the link as an intent: URI. Clearing the component and forcing VIEW with
            // BROWSABLE makes the system resolve the target from the intent's data, not from a
            // component named in the URI.
            Intent it = Intent.parseUri(deepLinkUrl, Intent.URI_INTENT_SCHEME);
            it.addCategory("android.intent.category.BROWSABLE");
            it.putExtras(data);
            it.setComponent(null);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.setAction(Intent.ACTION_VIEW);
            ctx.startActivity(it);
            ret = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    //外链时用浏览器打开
    public static void openWebPage(Context ctx, String url, int isSystemBroser, DBTUserInfo userInfo){
        if (url.isEmpty()){
            DBTLogger.info("URL为空");
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context,
                                         String packagename) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packagename);
    }

    /**
     * Returns the installed version name, or null if the package lookup throws, for example when
     * the package is absent.
     */
    private static String appVersionName(Context ctx, String pkg){
            try {
                PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(pkg,0);
                return packageInfo.versionName;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
    }

    public static void openApp(final Context ctx, final String apkFileName, final String localUrl, final String netUrl, final String pkg, final String dpUrl, final DBTUserInfo userInfo){
        // Copying and archive parsing are file I/O, so they run on a new thread. deepLink and the
        // installer are started from that thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                File extDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File extFile = new File(extDir, apkFileName);

                //copy assets中的apk到外部存储中
                boolean copied = copyAssetsApk2File(ctx, apkFileName, extFile);
                if (copied){
                    Boolean install = needInstall(ctx, extFile.getPath());
                    if (!install){
                        DBTCommonFunction.deepLink(ctx, localUrl,  netUrl, dpUrl, userInfo);
                    }else{
                        boolean result = installAssetsFile(ctx, apkFileName);
                        if (!result){
                            DBTLogger.error(String.format("插件安装失败"));
                        }
                    }
                }
            }
        });
        thread.start();
    }


}
