/*
 * Loads images from a URL with Glide, either into a given ImageView or into a fresh ImageView that
 * is never shown, so Glide fetches the image without displaying it. Each call logs the URL first.
 */
package com.lanvoro.ads.library.utils;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

public class BitmapUtils {

    public static void download(Context con, String url){
        // Any exception thrown while starting the load is caught and dropped.
        try
        {
            Log.i("BitmapUtils",""+url);
            Glide.with(con).load(url).into(new ImageView(con));
        }catch (Exception e){

        }

    }
    public static void show(Context con, String url, ImageView image){
        try
        {
            Log.i("BitmapUtils",""+url);
            Glide.with(con).load(url).into(image);
        }catch (Exception e){

        }

    }
    /**
     * Unlike the other two methods, this overload lets exceptions propagate; the listener is told
     * whether the load succeeded or failed.
     */
    public static void show(Context con, String url, ImageView view, RequestListener requestListener)
    {
        Log.i("BitmapUtils",""+url);
        Glide.with(con).load(url).listener(requestListener).into(view);
    }
}
