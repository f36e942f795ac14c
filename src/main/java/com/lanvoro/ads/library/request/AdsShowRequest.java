/*
 * Reports an ad display with one HTTP GET through VHttp, fired from the constructor. The URL gets
 * clientType=1 and the value DeviceUtils.getDeviceId returns, as the ip parameter.
 */
package com.lanvoro.ads.library.request;

import android.content.Context;

import com.lanvoro.ads.library.http.VHttp;
import com.lanvoro.ads.library.utils.DeviceUtils;

/**
 * 广告展示请求
 */
public class AdsShowRequest
{
    Context con;
    public AdsShowRequest(Context con,String url,String placementNo)
    {
        this.con=con;
        // Nothing is requested when url is null.
        if(url!=null) {
            // Uses '&' when the url already has a query and '?' otherwise. For example, a/show
            // becomes a/show?clientType=1&ip=..., and a/show?p=2 becomes
            // a/show?p=2&clientType=1&ip=...
            if(url.contains("?")){
                request(url+"&clientType=1&ip="+ DeviceUtils.getDeviceId(con));
            }else{
                request(url+"?clientType=1&ip="+ DeviceUtils.getDeviceId(con));
            }
        }
    }
    private void request(String url)
    {
        VHttp http=new VHttp(con);
        http.setOnResultListener(new VHttp.onResultListener() {
            @Override
            public void onSuccess(String result) {

            }

            @Override
            public void onFailure(String result) {

            }
        });
        http.startGet(url);
    }
}
