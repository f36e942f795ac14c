/*
 * Runs an Rx observable of a ResultObject through FinalHttp's progress transformer and callback,
 * then hands the outcome to an OnResult listener. On success the listener gets whether the result
 * code equals ResultCode.SUCCESS, together with the whole result. Errors are logged and passed to
 * the listener before the base callback's own error handling runs. A null listener, or a null
 * result, means the listener is not called.
 */
package com.melrinia;

import android.util.Log;

import com.google.gson.Gson;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.util.FinalHttp;

import rx.Observable;

public class API {
    public static <T> void exe(Observable<ResultObject<T, Object>> method, final OnResult<T> results) {
        Log.i("MYAPI","exe......");
        method.compose(FinalHttp.progress(false)).subscribe(FinalHttp.get().new Callback<ResultObject<T, Object>>() {
            @Override
            public void onSuccess(ResultObject<T, Object> result) {
                // Both checks guard the listener call, so a null result reaches neither branch and
                // the listener hears nothing for it.
                if (results != null&&result!=null) {
                    Log.i("MYAPI","获取网络数据:"+new Gson().toJson(result));
                    // The boolean is only the code comparison, so callers still get the full
                    // result when it is false.
                    results.onSuccess(result.getCode() == ResultCode.SUCCESS, result);
                }
            }
            @Override
            public void onError(Throwable e) {
                if (results != null) {
                    Log.i("MYAPI","网络异常:"+e.getMessage()+Log.getStackTraceString(e));
                    results.onError(e);
                }
                // This runs even when results is null, so the base callback's error handling is
                // never skipped.
                super.onError(e);
            }

            @Override
            public void onFinish() {
                Log.i("MYAPI","onFinish....................");
                super.onFinish();
            }
        });
    }

    public interface OnResult<T> {

        void onError(Throwable e);

        void onSuccess(boolean result, ResultObject<T, Object> object);
    }
}
