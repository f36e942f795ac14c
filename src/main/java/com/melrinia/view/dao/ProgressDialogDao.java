/*
 * Shows and hides one loading dialog kept in a static field. Each show method builds a new
 * ProgressDialog with a please-wait message, and getStopProgressDialog dismisses whichever dialog
 * was shown last.
 */
package com.melrinia.view.dao;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogDao {

    /**
     * Each show call overwrites this field, so getStopProgressDialog can only dismiss the most
     * recently shown dialog.
     */
    private static ProgressDialog progressDialog;


    public static void getProgressDialog(Context context){
        progressDialog= new ProgressDialog(context);
        progressDialog.setMessage("正在加载中，请稍等......");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }
    public static void getStopProgressDialog(){
        progressDialog.dismiss();

    }
    public static void getProgressDialog1True(Context context){
        progressDialog= new ProgressDialog(context);
        progressDialog.setMessage("正在加载中，请稍等......");
        progressDialog.setCancelable(true);
        progressDialog.show();

    }
    public static void getProgressDialog1(Context context){
        progressDialog= new ProgressDialog(context);
        progressDialog.setMessage("正在加载中，请稍等......");
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

}
