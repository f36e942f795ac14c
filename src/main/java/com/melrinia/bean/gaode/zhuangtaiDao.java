/*
 * Puts all four sort headers (departure, duration, arrival, price) in an inactive look. Each label
 * gets the mask color. Each icon shows icon_zhenxufalse when its flag is true and icon_daoxufals
 * when it is false. Passing the flags last returned by SmallestCoinsDao's toggles keeps each icon
 * pointing the way that column was last sorted. Calling this just before one toggle leaves only
 * that toggle's header in the theme color.
 */
package com.melrinia.bean.gaode;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;

public class zhuangtaiDao {
    public static void getZhuangtai(TextView train_fashitime,
                                    ImageView facheimage,
                                    TextView train_haoshitiem,
                                    ImageView train_haoshiimage,
                                    TextView train_daodatime,
                                    ImageView train_daodaimage,
                                    TextView train_price,
                                    ImageView train_priceimage,
                                    Context context,
                                    boolean facheflas,
                                    boolean haoshiflas,
                                    boolean daodaflas,
                                    boolean priceflas) {

        //第1
        train_fashitime.setTextColor(context.getResources().getColorStateList(R.color.mask));
        // True is what a toggle returns after an ascending sort, so the inactive ascending icon is
        // chosen here.
        if (facheflas) {
            facheimage.setImageResource(R.drawable.icon_zhenxufalse);
        } else {
            facheimage.setImageResource(R.drawable.icon_daoxufals);

        }
        //第2
        train_haoshitiem.setTextColor(context.getResources().getColorStateList(R.color.mask));
        if (haoshiflas) {
            train_haoshiimage.setImageResource(R.drawable.icon_zhenxufalse);
        } else {
            train_haoshiimage.setImageResource(R.drawable.icon_daoxufals);
        }
        //第3
        train_daodatime.setTextColor(context.getResources().getColorStateList(R.color.mask));
        // The same flag-to-icon rule applies to the arrival column; its flag should come from
        // getDaoDa.
        if (daodaflas) {
            train_daodaimage.setImageResource(R.drawable.icon_zhenxufalse);
        } else {
            train_daodaimage.setImageResource(R.drawable.icon_daoxufals);

        }
        //第4
        train_price.setTextColor(context.getResources().getColorStateList(R.color.mask));
        // For the price column the flag should come from getPrice, which flips it even for an
        // empty list.
        if (priceflas) {
            train_priceimage.setImageResource(R.drawable.icon_zhenxufalse);
        } else {
            train_priceimage.setImageResource(R.drawable.icon_daoxufals);
        }
    }

}
