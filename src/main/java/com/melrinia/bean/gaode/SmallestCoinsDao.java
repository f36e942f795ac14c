/*
 * Orders and summarizes lists of SpareTicketBean for display. Two helpers return the shortest
 * zhongchanglishitime or the lowest price, and they sort the caller's list in place to get it.
 * Four toggle methods each sort the list by departure time, duration, arrival time or price. Each
 * turns its label to the theme color with an ascending or descending icon, refreshes the
 * TicketAdapter and returns the flipped flag. The caller stores each returned flag and passes it
 * back on the next tap, so repeated taps alternate the direction.
 */
package com.melrinia.bean.gaode;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrinia.R;
import com.melrinia.base.adapter.TicketAdapter;
import com.melrinia.bean.cache.SpareTicketBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every member is static; the only shared state is the two comparators below.
 */
public class SmallestCoinsDao {
    /**
     * Sorts ascending by zhongchanglishitime using integer subtraction. Every getSmallestCoins
     * call uses this one instance.
     */
    static Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>() {
        @Override
        public int compare(SpareTicketBean lhs, SpareTicketBean rhs) {
            return Integer.valueOf(lhs.getZhongchanglishitime()) - Integer.valueOf(rhs.getZhongchanglishitime());
        }
    };
    /**
     * Sorts ascending by price. Float.compare is used because a difference of fractional prices
     * could not be returned directly as an int.
     */
    static Comparator<SpareTicketBean> Pricecomparator1 = (lhs, rhs) -> Float.compare(lhs.getPrice(), rhs.getPrice());
    //获得最短的车票耗时
    public static int getSmallestCoins(List<SpareTicketBean> item) {
        // The method returns 0 for a null or empty list, so callers cannot tell that case from a
        // real time of 0.
        int time=0;
        if (item != null && item.size() != 0) {
            // This reorders the caller's own list. Example: times 95, 40, 120 become 40, 95, 120,
            // and 40 is returned.
            Collections.sort(item, comparator);
            time=Integer.valueOf(item.get(0).getZhongchanglishitime());
        }
        return time;
    }
    //获得最低的车票价格，价格为0的车票按99999处理
    public static  float getPriceSmallestCoins(List<SpareTicketBean> item) {
        // The method returns 0.0 for a null or empty list.
        float price=0.0f;
        if (item != null && item.size() != 0) {
            for (int i = 0; i <item.size() ; i++) {
                // Zero prices are overwritten in the beans themselves, so they stay 99999 for any
                // later display or price sort. Example: 0, 35.5, 12 becomes 99999, 35.5, 12, sorts
                // to 12, 35.5, 99999 and returns 12. A list of only zeros returns 99999.
                if (item.get(i).getPrice()==0.0){
                    item.get(i).setPrice(99999.0f);
                }
            }
            Collections.sort(item, Pricecomparator1);
          price=item.get(0).getPrice();
        }
       return price;
    }
    /**
     * Toggles the departure-time sort. True sorts by getChufatimewan descending with icon_daoxu
     * and returns false. False sorts ascending with icon_zhengxu and returns true. With an empty
     * list nothing is touched and the flag comes back unchanged, so the next tap tries the same
     * direction.
     */
    public static  boolean getChufa(boolean facheflas,
                                    List<SpareTicketBean> SpareTicketlist,
                                    TextView  train_fashitime,
                                    ImageView facheimage,
                                    Context context,
                                    TicketAdapter ticketAdapter
    ) {

            if (facheflas) {
                if (SpareTicketlist.size() > 0) {
                    train_fashitime.setTextColor(context.getResources().getColorStateList(R.color.theme));
                    facheimage.setImageResource(R.drawable.icon_daoxu);
                    Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                    {
                        @Override
                        public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                            return s2.getChufatimewan() - s1.getChufatimewan();//降序 由大到小
                        }
                    };
                    Collections.sort(SpareTicketlist,comparator);
                    // The adapter must be told after the in-place sort so it redraws its rows in
                    // the new order.
                    ticketAdapter.notifyDataSetChanged();
                    facheflas=false;
                }
            } else {
                if (SpareTicketlist.size() > 0) {
                    train_fashitime.setTextColor(context.getResources().getColorStateList(R.color.theme));
                    facheimage.setImageResource(R.drawable.icon_zhengxu);
                    Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                    {
                        @Override
                        public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                            return s1.getChufatimewan() - s2.getChufatimewan();//升序 由小到大
                        }
                    };
                    Collections.sort(SpareTicketlist,comparator);
                    ticketAdapter.notifyDataSetChanged();
                    facheflas = true;
                }
            }

        return facheflas;
    }
    /**
     * Same toggle as getChufa, on zhongchanglishitime. False sorts ascending with icon_zhengxu and
     * returns true; true sorts descending with icon_daoxu and returns false. An empty list leaves
     * the flag and views as they were.
     */
    public static boolean getHaoShi(boolean haoshiflas,
                                    List<SpareTicketBean> SpareTicketlist,
                                    TextView train_haoshitiem,
                                    ImageView train_haoshiimage,
                                    Context context,
                                    TicketAdapter ticketAdapter) {

        if (!haoshiflas) {
            if (SpareTicketlist.size() > 0) {
                train_haoshitiem.setTextColor(context.getResources().getColorStateList(R.color.theme));
                train_haoshiimage.setImageResource(R.drawable.icon_zhengxu);
                Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                {
                    @Override
                    public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                        return s1.getZhongchanglishitime() - s2.getZhongchanglishitime();//升序 由小到大
                    }
                };
                Collections.sort(SpareTicketlist,comparator);
                ticketAdapter.notifyDataSetChanged();
                haoshiflas = true;
            }
        } else {
            if (haoshiflas) {
                if (SpareTicketlist.size() > 0) {
                    train_haoshitiem.setTextColor(context.getResources().getColorStateList(R.color.theme));
                    train_haoshiimage.setImageResource(R.drawable.icon_daoxu);
                    Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                    {
                        @Override
                        public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                            return s2.getZhongchanglishitime() - s1.getZhongchanglishitime();//降序 由大到小
                        }
                    };
                    Collections.sort(SpareTicketlist,comparator);
                    ticketAdapter.notifyDataSetChanged();
                    haoshiflas=false;
                }
            }
        }

        return haoshiflas;
    }
    /**
     * Same toggle on getDaodatime. False gives an ascending sort and returns true; true gives a
     * descending sort and returns false. An empty list changes nothing.
     */
    public static boolean getDaoDa(boolean daodaflas,
                                   List<SpareTicketBean> SpareTicketlist,
                                   TextView train_daodatime,
                                   ImageView train_daodaimage,Context context,
                                   TicketAdapter ticketAdapter) {

        if (!daodaflas) {
            if (SpareTicketlist.size() > 0) {
                train_daodatime.setTextColor(context.getResources().getColorStateList(R.color.theme));
                train_daodaimage.setImageResource(R.drawable.icon_zhengxu);
                Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                {
                    @Override
                    public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                       return s1.getDaodatime() - s2.getDaodatime();//升序 由小到大
                    }
                };
                Collections.sort(SpareTicketlist,comparator);
                ticketAdapter.notifyDataSetChanged();
                daodaflas = true;
            }
        } else {
            if (SpareTicketlist.size() > 0) {
                train_daodatime.setTextColor(context.getResources().getColorStateList(R.color.theme));
                train_daodaimage.setImageResource(R.drawable.icon_daoxu);
                Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                {
                    @Override
                    public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                        return s2.getDaodatime() - s1.getDaodatime();//降序 由大到小
                    }
                };
                Collections.sort(SpareTicketlist,comparator);
                ticketAdapter.notifyDataSetChanged();
                daodaflas=false;
            }
        }

        return daodaflas;
    }
    /**
     * Price toggle. Unlike the other three it has no size check, so the views are restyled and the
     * flag flips even for an empty list.
     */
    public static boolean getPrice(boolean priceflas,
                                   List<SpareTicketBean> SpareTicketlist,
                                   TextView train_price,
                                   ImageView train_priceimage,
                                   Context context,
                                   TicketAdapter ticketAdapter) {

        if (!priceflas) {
            train_price.setTextColor(context.getResources().getColorStateList(R.color.theme));
            train_priceimage.setImageResource(R.drawable.icon_zhengxu);
            Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
            {
                @Override
                public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                    return Float.compare(s1.getPrice(), s2.getPrice());//升序 由小到大
                }
            };
            Collections.sort(SpareTicketlist,comparator);
            // Logs every price in sorted order at error level under the tag TAG.
            for (int i = 0; i <SpareTicketlist.size() ; i++) {
                Log.e("TAG", "getPrice: "+SpareTicketlist.get(i).getPrice() );
            }
            ticketAdapter.notifyDataSetChanged();
                priceflas=true;
            } else {
                train_price.setTextColor(context.getResources().getColorStateList(R.color.theme));
                train_priceimage.setImageResource(R.drawable.icon_daoxu);
                Comparator<SpareTicketBean> comparator = new Comparator<SpareTicketBean>()
                {
                    @Override
                    public int compare(SpareTicketBean s1, SpareTicketBean s2) {
                        return Float.compare(s2.getPrice(), s1.getPrice());//降序 由大到小
                    }
                };
                Collections.sort(SpareTicketlist,comparator);
                ticketAdapter.notifyDataSetChanged();
                priceflas=false;

            }

        return priceflas;
    }


}
