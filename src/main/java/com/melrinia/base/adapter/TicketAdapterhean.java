/*
 * Binds a list of SpareTicketBean train results into RecyclerView rows, each showing train code,
 * times, journey length, station names, badges and a grid of seat fares and availability, and
 * wires two taps per row. Station names come from the station.json asset, which the constructor
 * parses once into trainNumber, a table from station code to station name. Tapping the stops label
 * calls getTiemKe, which queries the 12306 queryByTrainNo service and passes the stop list to
 * setDialog. setDialog splits the stops into per-day groups and shows them in a bottom dialog.
 * Tapping the row asks for confirmation, then launches the installed app with package
 * com.MobileTicket if there is one.
 */
package com.melrinia.base.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.linsh.utilseverywhere.ContextUtils;
import com.melrinia.R;
import com.melrinia.adapter.change.TicketGridAdapter;
import com.melrinia.adapter.dialogAadapter.TestSectionedAdapter;
import com.melrinia.bean.cache.SpareTicketBean;
import com.melrinia.bean.cache.TimeKeBean;
import com.melrinia.bean.cache.TrainNumber;
import com.melrinia.util.DateUtil;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;
import com.melrinia.view.cityview.PinnedHeaderListView;
import com.melrinia.view.customview.CommomDialog;
import com.melrinia.view.customview.ContactSortModel;
import com.melrinia.view.dao.UtilsClick;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * getItemViewType gives every position its own view type, so RecyclerView keeps a separate holder
 * pool per row and a holder is rebound only to its own position. Click listeners capture the bound
 * position and call spareTicketBeans.get(position) when the tap happens, so that index must still
 * exist in the list at click time.
 */
public class TicketAdapterhean extends RecyclerView.Adapter<TicketAdapterhean.MyViewHolder> {
    /**
     * Rows to show, one train each, with index i bound to row i. The constructor stores the
     * caller's list reference, so changes the caller makes to that list reach this adapter.
     */
    List<SpareTicketBean> spareTicketBeans;
    /**
     * Used to inflate rows, open the station.json asset, build both dialogs, start the ticketing
     * app and show toasts. The dialogs built from it need a context that can host windows, such as
     * an Activity.
     */
    Context context;
    ContactSortModel contactSortModel;
    ContactSortModel contactSortModel2;
    /**
     * 两次点击按钮之间的点击间隔不能少于2000毫秒 取消连击
     */
    private static final int FAST_CLICK_DELAY_TIME = 2000;
    /**
     * Departure date. getTiemKe sends it as depart_date, and setDialog passes it to
     * TestSectionedAdapter for the stop list.
     */
    String timedate;
    /**
     * Passed unchanged to every TicketGridAdapter created in onBindViewHolder.
     */
    String wifi_renisCheckbox;
    private long lastClickTime = 0;
    /**
     * Raw text of the station.json asset. It is null if the asset could not be read.
     */
    String defaultMenu = null;
    /**
     * Station table parsed from defaultMenu. Rows after the first look up departure and arrival
     * names in it. It stays null when reading the asset throws IOException, because the exception
     * is only printed.
     */
    TrainNumber trainNumber;
    /**
     * Reads and parses station.json synchronously on the calling thread, so creating the adapter
     * costs one asset read and one Gson parse. Because the fields are set to null before the try,
     * defaultMenu and trainNumber are both null if the read throws IOException.
     */
    public TicketAdapterhean(List<SpareTicketBean> spareTicketBeans, Context context, ContactSortModel contactSortModel, ContactSortModel contactSortModel2, String timedate, String wifi_renisCheckbox) {
        this.spareTicketBeans = spareTicketBeans;
        this.context = context;
        this.contactSortModel = contactSortModel;
        this.contactSortModel2 = contactSortModel2;
        this.timedate = timedate;
        this.wifi_renisCheckbox = wifi_renisCheckbox;
        lastClickTime = 0;
        defaultMenu = null;
        trainNumber = null;
        try {
            defaultMenu = FinalKit.inputStream2String(context.getAssets().open("station.json"));
            trainNumber = GsonUtil.get().fromJson(defaultMenu, TrainNumber.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without a parent, so the layout_ attributes on the root of
        // traintick_item_head are not applied. The RecyclerView's layout manager supplies default
        // layout params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.traintick_item_head, null);
        MyViewHolder myviewholder = new MyViewHolder(view);
        return myviewholder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("TAG", "onBindViewHolder: " + spareTicketBeans.get(position).toString());

        // Seat labels for the grid, in display order: business, first, second, high soft berth,
        // soft berth, motor berth, hard berth, soft seat, hard seat, no seat. A class is added
        // only when its fare field is non-null, non-empty and contains no '-'.
        List<String> mZuowei = new ArrayList<>();
     // getItemViewType returns the position itself, so y always equals position and the
     // y==position checks below always pass.
     int y=    getItemViewType(position);
        Log.e("TAG", "onBindViewHolder: " + spareTicketBeans.get(position).toString());
        // Row 0 differs from the other rows only in its icon and its station lookup. Every other
        // field is computed the same way in both branches.
        if (position == 0) {
            if (y==position) {
                holder.item_hean_checi.setText(spareTicketBeans.get(position).getStationTrainCode() + "");
                holder.item_head_chufatiem.setText(spareTicketBeans.get(position).getStartTime() + "");
                holder.item_hean_image.setImageResource(R.drawable.icon_haoshi);
                // Journey length arrives as "HH:mm". An hour part of "00" shows minutes only, so
                // "00:45" shows as 45分钟. Any other hour part is parsed, which drops its leading
                // zero, so "03:32" shows as 3小时32分钟.
                String[] split_time = spareTicketBeans.get(position).getLishi().split(":");
                if (split_time[0].equals("00")) {
                    holder.item_head_lishitiem.setText(split_time[1] + "分钟");
                } else {
                    Integer inter_time = Integer.parseInt(split_time[0]);
                    holder.item_head_lishitiem.setText(inter_time + "小时" + split_time[1] + "分钟");

                }
                //通过计算他的时间 来获取是否需要后面天数
                int hour = Integer.parseInt(spareTicketBeans.get(position).getStartTime().split(":")[0]);
                // Day offset of the arrival: start time plus journey time, in minutes, divided by
                // 24 * 60. Example: a 20:56 departure with a "03:32" journey gives 1468 / 1440 = 1
                // and shows +1.
                Integer daoda = (hour * 60 + Integer.parseInt(spareTicketBeans.get(position).getStartTime().split(":")[1]) + Integer.parseInt(split_time[0]) * 60 + Integer.parseInt(split_time[1])) / 1440;
                // Shows the day offset next to the arrival time, for example +1 in the 20:56 plus
                // 03:32 case. A 10:00 start with a "02:00" journey sums to 720 minutes, which is
                // below 1440, so the label is hidden.
                if (daoda >= 1) {
                    holder.item_1.setVisibility(View.VISIBLE);
                    holder.item_1.setText("+" + daoda + "");
                    holder.item_head_zhongdiaotiem.setText(spareTicketBeans.get(position).getArriveTime() + "");
                } else {
                    holder.item_1.setVisibility(View.GONE);
                    holder.item_head_zhongdiaotiem.setText(spareTicketBeans.get(position).getArriveTime() + "");
                }


                Log.e("TAG", "onBindViewHolder: " + spareTicketBeans.get(position).toString());
                // Row 0 reads and parses station.json again into locals that have the same names
                // as the fields. This lookup therefore works from its own copy and does not need
                // the constructor's load to have succeeded.
                try {
                    String defaultMenu = FinalKit.inputStream2String(context.getAssets().open("station.json"));
                    TrainNumber trainNumber = GsonUtil.get().fromJson(defaultMenu, TrainNumber.class);
                    // Scans every station with no early exit. The departure and arrival names are
                    // set on each match, so a code listed twice ends up with the last match. A
                    // code with no match leaves whatever text the TextView already held.
                    for (int i = 0; i < trainNumber.getData().size(); i++) {
                        if (trainNumber.getData().get(i).getStationCode().equals(spareTicketBeans.get(position).getFromStationNo())) {
                            holder.item_hean_shifa.setText(trainNumber.getData().get(i).getStationName() + "");
                        }
                        if (trainNumber.getData().get(i).getStationCode().equals(spareTicketBeans.get(position).getToStationNo())) {
                            holder.item_head_zhengdiao.setText(trainNumber.getData().get(i).getStationName() + "");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }


                // A getFuxinghao value of "是" marks the train as 复兴号: chehao gets that text and
                // the wifi and badge views are shown. Otherwise the badge becomes INVISIBLE, which
                // keeps its space in the layout, and the wifi view becomes GONE, which removes it.
                if (spareTicketBeans.get(position).getFuxinghao().equals("是")) {
                    holder.item_head_chehao.setText("复兴号");
                    holder.item_hean_wifi.setVisibility(View.VISIBLE);
                    holder.item_head_fuxinghao.setVisibility(View.VISIBLE);


                } else {
                    holder.item_head_fuxinghao.setVisibility(View.INVISIBLE);
                    holder.item_hean_wifi.setVisibility(View.GONE);
                }
                // Card support and exchange flags are compared with the string "1", and any other
                // value, including "0", hides the badge. equals is called directly on these
                // getters, so they must not return null.
                if (spareTicketBeans.get(position).getIsSupportCard().equals("1")) {
                    holder.item_head_yanzheng.setVisibility(View.VISIBLE);

                } else {
                    holder.item_head_yanzheng.setVisibility(View.GONE);
                }
                if (spareTicketBeans.get(position).getExchangeTrainFlag().equals("1")) {
                    holder.item_hean_duihuang.setVisibility(View.VISIBLE);
                } else {
                    holder.item_hean_duihuang.setVisibility(View.GONE);
                }


                // Logs the origin and departure telecodes, then the terminus and arrival
                // telecodes. These are the pairs compared just below.
                Log.e("TAG", "onBindViewHolder: " + spareTicketBeans.get(position).getStartStationTelecode() + "," + spareTicketBeans.get(position).getFromStationTelecode());
                Log.e("TAG", "onBindViewHolder: " + spareTicketBeans.get(position).getEndStationTelecode() + "," + spareTicketBeans.get(position).getToStationTelecode());
                // A match means the queried departure station is the train's origin, which shows
                // item_hean_shi. Otherwise item_hean_pass is shown. Exactly one of the two is
                // visible.
                if (spareTicketBeans.get(position).getStartStationTelecode().equals(spareTicketBeans.get(position).getFromStationTelecode())) {
                    holder.item_hean_shi.setVisibility(View.VISIBLE);
                    holder.item_hean_pass.setVisibility(View.GONE);
                } else {
                    holder.item_hean_shi.setVisibility(View.GONE);
                    holder.item_hean_pass.setVisibility(View.VISIBLE);
                }
                // The same test at the other end: if the train's terminus equals the queried
                // arrival station, item_hean_end is shown, otherwise item_hean_end2.
                if (spareTicketBeans.get(position).getEndStationTelecode().equals(spareTicketBeans.get(position).getToStationTelecode())) {
                    holder.item_hean_end.setVisibility(View.VISIBLE);
                    holder.item_hean_end2.setVisibility(View.GONE);
                } else {
                    holder.item_hean_end.setVisibility(View.GONE);
                    holder.item_hean_end2.setVisibility(View.VISIBLE);
                }
                // A train gets no seat list when its button text is exactly 列车停运 or contains
                // 列车运行图调整，暂停发售. In that case the else branch hides the times and the grid and
                // shows the Train_stop label.
                if (!spareTicketBeans.get(position).getButtonTextInfo().equals("列车停运")&&!spareTicketBeans.get(position).getButtonTextInfo().contains("列车运行图调整，暂停发售")){
                    // A fare is shown only when the string has no '-', so a placeholder such as
                    // "--" drops the class entirely. For comma lists only the first field is read.
                    // The number is divided by 10, so "5535" becomes 553.5 and displays as
                    // 商务：553.5元(...).
                    if (spareTicketBeans.get(position).getBusinessAndSpecialSeat() != null && !spareTicketBeans.get(position).getBusinessAndSpecialSeat().equals("") && !spareTicketBeans.get(position).getBusinessAndSpecialSeat().contains("-")) {
                        String[] str = spareTicketBeans.get(position).getBusinessAndSpecialSeat().split(",");
                        if (str != null && !str[0].equals("--")) {
                            float f = Float.parseFloat(str[0]) / 10;
                            // The count goes in parentheses. The words 无 and 有 are shown as they
                            // are, and anything else gets 张 appended, so "12" gives (12张).
                            // Business, first and second class call equals on the count without
                            // checking it for null first.
                            if (spareTicketBeans.get(position).getSwzNum().equals("无") || spareTicketBeans.get(position).getSwzNum().equals("有")) {
                                String zuowei = "商务：" + f + "元(" + spareTicketBeans.get(position).getSwzNum() + ")";
                                mZuowei.add(zuowei);

                            } else {
                                String zuowei = "商务：" + f + "元(" + spareTicketBeans.get(position).getSwzNum() + "张)";
                                mZuowei.add(zuowei);

                            }
                        }

                    }
                    // First and second class fares are parsed whole, without splitting on commas,
                    // so these fields must hold a single number.
                    if (spareTicketBeans.get(position).getFirstClassSeats() != null && !spareTicketBeans.get(position).getFirstClassSeats().equals("") && !spareTicketBeans.get(position).getFirstClassSeats().contains("-")) {
                        float f = Float.parseFloat(spareTicketBeans.get(position).getFirstClassSeats()) / 10;
                        if (spareTicketBeans.get(position).getZyNum().equals("无") || spareTicketBeans.get(position).getZyNum().equals("有")) {
                            String zuowei = "一等：" + f + "元(" + spareTicketBeans.get(position).getZyNum() + ")";
                            mZuowei.add(zuowei);
                        } else {
                            String zuowei = "一等：" + f + "元(" + spareTicketBeans.get(position).getZyNum() + "张)";
                            mZuowei.add(zuowei);
                        }

                    }
                    if (spareTicketBeans.get(position).getSecondClassSeat() != null && !spareTicketBeans.get(position).getSecondClassSeat().equals("") && !spareTicketBeans.get(position).getSecondClassSeat().contains("-")) {
                        float f = Float.parseFloat(spareTicketBeans.get(position).getSecondClassSeat()) / 10;
                        if (spareTicketBeans.get(position).getZeNum().equals("无") || spareTicketBeans.get(position).getZeNum().equals("有")) {
                            String zuowei = "二等：" + f + "元(" + spareTicketBeans.get(position).getZeNum() + ")";
                            mZuowei.add(zuowei);
                        } else {
                            String zuowei = "二等：" + f + "元(" + spareTicketBeans.get(position).getZeNum() + "张)";
                            mZuowei.add(zuowei);
                        }

                    }
                    // For high soft berth, a null or empty count is shown as (无) before the 无/有
                    // test. The remaining classes below use the same rule: an empty count means 无.
                    if (spareTicketBeans.get(position).getHighGradeSoftBerth() != null && !spareTicketBeans.get(position).getHighGradeSoftBerth().equals("") && !spareTicketBeans.get(position).getHighGradeSoftBerth().contains("-")) {
                        String[] str = spareTicketBeans.get(position).getHighGradeSoftBerth().split(",");
                        float f = Float.parseFloat(str[0]) / 10;
                        if (spareTicketBeans.get(position).getGrNum() == null || spareTicketBeans.get(position).getGrNum().equals("")) {
                            String zuowei = "高软：" + f + "元(无)";
                            mZuowei.add(zuowei);
                        } else if (spareTicketBeans.get(position).getGrNum().equals("无") || spareTicketBeans.get(position).getGrNum().equals("有")) {
                            String zuowei = "高软：" + f + "元(" + spareTicketBeans.get(position).getGrNum() + ")";
                            mZuowei.add(zuowei);
                        } else {
                            String zuowei = "高软：" + f + "元(" + spareTicketBeans.get(position).getGrNum() + "张)";
                            mZuowei.add(zuowei);
                        }

                    }

                    if (spareTicketBeans.get(position).getSoftBerth() != null && !spareTicketBeans.get(position).getSoftBerth().equals("") && !spareTicketBeans.get(position).getSoftBerth().contains("-")) {
                        String[] str = spareTicketBeans.get(position).getSoftBerth().split(",");
                        if (!str[0].equals("--")) {
                            float f = Float.parseFloat(str[0]) / 10;
                            if (spareTicketBeans.get(position).getRzNum() != null && !spareTicketBeans.get(position).getRzNum().equals("")) {
                                if (spareTicketBeans.get(position).getRzNum().equals("有") || spareTicketBeans.get(position).getRzNum().equals("无")) {
                                    String zuowei = "软卧：" + f + "元(" + spareTicketBeans.get(position).getRzNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "软卧：" + f + "元(" + spareTicketBeans.get(position).getRzNum() + "张)";
                                    mZuowei.add(zuowei);
                                }
                            } else {
                                String zuowei = "软卧：" + f + "元(无)";
                                mZuowei.add(zuowei);


                            }
                        }


                    }

                    // The motor berth fare takes the first comma field, as high soft berth, soft
                    // berth and hard berth do.
                    if (spareTicketBeans.get(position).getMotorCarBerth() != null && !spareTicketBeans.get(position).getMotorCarBerth().equals("") && !spareTicketBeans.get(position).getMotorCarBerth().contains("-")) {
                        String[] str = spareTicketBeans.get(position).getMotorCarBerth().split(",");
                        float f = Float.parseFloat(str[0]) / 10;
                        if (spareTicketBeans.get(position).getSrrbNum() != null && !spareTicketBeans.get(position).getSrrbNum().equals("")) {
                            if (spareTicketBeans.get(position).getSrrbNum().equals("有") || spareTicketBeans.get(position).getSrrbNum().equals("无")) {
                                String zuowei = "动卧：" + f + "元(" + spareTicketBeans.get(position).getSrrbNum() + ")";
                                mZuowei.add(zuowei);
                            } else {
                                String zuowei = "动卧：" + f + "元(" + spareTicketBeans.get(position).getSrrbNum() + "张)";
                                mZuowei.add(zuowei);
                            }

                        } else {
                            // A motor berth with no count shows "( 无)", with a space inside the
                            // parentheses, unlike the other classes.
                            String zuowei = "动卧：" + f + "元( 无)";
                            mZuowei.add(zuowei);

                        }
                    }

                    if (spareTicketBeans.get(position).getHardBerth() != null && !spareTicketBeans.get(position).getHardBerth().equals("") && !spareTicketBeans.get(position).getHardBerth().contains("-")) {
                        String[] str = spareTicketBeans.get(position).getHardBerth().split(",");
                        if (!str[0].equals("--")) {
                            float f = Float.parseFloat(str[0]) / 10;
                            if (spareTicketBeans.get(position).getYwNum() != null && !spareTicketBeans.get(position).getYwNum().equals("")) {
                                // Hard berth also turns a count of "--" into 无 before checking for
                                // 无 or 有.
                                if (spareTicketBeans.get(position).getYwNum().equals("--")) {
                                    String zuowei = "硬卧：" + f + "元(" + "无" + ")";
                                    mZuowei.add(zuowei);

                                } else if (spareTicketBeans.get(position).getYwNum().equals("无") || spareTicketBeans.get(position).getYwNum().equals("有")) {
                                    String zuowei = "硬卧：" + f + "元(" + spareTicketBeans.get(position).getYwNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "硬卧：" + f + "元(" + spareTicketBeans.get(position).getYwNum() + "张)";
                                    mZuowei.add(zuowei);
                                }

                            } else {
                                String zuowei = "硬卧：" + f + "元(无)";
                                mZuowei.add(zuowei);
                            }
                        }


                    }
                    // Soft seat reads its count from getRwNum, labels the entry 软座 and turns "--"
                    // into 无.
                    if (spareTicketBeans.get(position).getSoftSeat() != null && !spareTicketBeans.get(position).getSoftSeat().equals("") && !spareTicketBeans.get(position).getSoftSeat().contains("-")) {
                        float f = Float.parseFloat(spareTicketBeans.get(position).getSoftSeat()) / 10;
                        if (spareTicketBeans.get(position).getRwNum() != null && !spareTicketBeans.get(position).getRwNum().equals("")) {
                            if (spareTicketBeans.get(position).getRwNum().equals("--")) {
                                String zuowei = "软座：" + f + "元(" + "无" + ")";
                                mZuowei.add(zuowei);
                            } else if (spareTicketBeans.get(position).getRwNum().equals("无") || spareTicketBeans.get(position).getRwNum().equals("有")) {
                                String zuowei = "软座：" + f + "元(" + spareTicketBeans.get(position).getRwNum() + ")";
                                mZuowei.add(zuowei);
                            } else {
                                String zuowei = "软座：" + f + "元(" + spareTicketBeans.get(position).getRwNum() + "张)";
                                mZuowei.add(zuowei);
                            }
                        } else {
                            String zuowei = "软座：" + f + "元(无)";
                            mZuowei.add(zuowei);
                        }

                    }
                    if (spareTicketBeans.get(position).getHardSeat() != null && !spareTicketBeans.get(position).getHardSeat().equals("") && !spareTicketBeans.get(position).getHardSeat().contains("-")) {
                        float f = Float.parseFloat(spareTicketBeans.get(position).getHardSeat()) / 10;
                        if (spareTicketBeans.get(position).getYzNum() != null && !spareTicketBeans.get(position).getYzNum().equals("")) {
                            // Hard seat and no seat treat both "--" and "00000" as 无 before
                            // checking for 无 or 有. Any other value is shown as a number of
                            // tickets.
                            if (spareTicketBeans.get(position).getYzNum().equals("--") || spareTicketBeans.get(position).getYzNum().equals("00000")) {
                                String zuowei = "硬座：" + f + "元(" + "无" + ")";
                                mZuowei.add(zuowei);
                            } else {
                                if (spareTicketBeans.get(position).getYzNum().equals("无") || spareTicketBeans.get(position).getYzNum().equals("有")) {
                                    String zuowei = "硬座：" + f + "元(" + spareTicketBeans.get(position).getYzNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "硬座：" + f + "元(" + spareTicketBeans.get(position).getYzNum() + "张)";
                                    mZuowei.add(zuowei);
                                }

                            }


                        } else {
                            String zuowei = "硬座：" + f + "元(无)";
                            mZuowei.add(zuowei);
                        }


                    }
                    // No-seat entries follow the hard seat rules exactly, using getWzNum for the
                    // count.
                    if (spareTicketBeans.get(position).getNoSeat() != null && !spareTicketBeans.get(position).getNoSeat().equals("") && !spareTicketBeans.get(position).getNoSeat().contains("-")) {
                        float f = Float.parseFloat(spareTicketBeans.get(position).getNoSeat()) / 10;
                        if (spareTicketBeans.get(position).getWzNum() != null && !spareTicketBeans.get(position).getWzNum().equals("")) {
                            if (spareTicketBeans.get(position).getWzNum().equals("--") || spareTicketBeans.get(position).getWzNum().equals("00000")) {
                                String zuowei = "无座：" + f + "元(" + "无" + ")";
                                mZuowei.add(zuowei);
                            } else {
                                if (spareTicketBeans.get(position).getWzNum().equals("无") || spareTicketBeans.get(position).getWzNum().equals("有")) {
                                    String zuowei = "无座：" + f + "元(" + spareTicketBeans.get(position).getWzNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "无座：" + f + "元(" + spareTicketBeans.get(position).getWzNum() + "张)";
                                    mZuowei.add(zuowei);
                                }

                            }

                        } else {
                            String zuowei = "无座：" + f + "元(无)";
                            mZuowei.add(zuowei);
                        }
                    }
                }else {
                    // Stopped train: the grid, departure, journey, arrival and day-offset views
                    // are hidden, and Train_stop shows 列车停运中. The seat list stays empty, so the
                    // grid adapter set after this has no items.
                    holder.Train_stop.setVisibility(View.VISIBLE);
                    holder.Train_stop.setText("列车停运中");
                    holder.Train_GridView.setVisibility(View.GONE);
                    holder.item_head_chufatiem.setVisibility(View.GONE);
                    holder.item_head_lishitiem.setVisibility(View.GONE);
                    holder.item_head_zhongdiaotiem.setVisibility(View.GONE);
                    holder.item_1.setVisibility(View.GONE);

                }

            }
        } else {
                mZuowei.clear();


                // Same header steps as row 0, except for the icon and the station lookup, which
                // here uses the trainNumber cached by the constructor.
                if (y==position) {
                    holder.item_hean_checi.setText(spareTicketBeans.get(position).getStationTrainCode() + "");
                    holder.item_head_chufatiem.setText(spareTicketBeans.get(position).getStartTime() + "");
                    holder.item_hean_image.setImageResource(R.drawable.icon_jiagedi);
                    String[] split_time = spareTicketBeans.get(position).getLishi().split(":");
                    if (split_time[0].equals("00")) {
                        holder.item_head_lishitiem.setText(split_time[1] + "分钟");
                    } else {
                        Integer inter_time = Integer.parseInt(split_time[0]);
                        holder.item_head_lishitiem.setText(inter_time + "小时" + split_time[1] + "分钟");

                    }
                    int hour = Integer.parseInt(spareTicketBeans.get(position).getStartTime().split(":")[0]);
                    // Same day offset rule as row 0: (start + journey, in minutes) / (24 * 60).
                    Integer daoda = (hour * 60 + Integer.parseInt(spareTicketBeans.get(position).getStartTime().split(":")[1]) + Integer.parseInt(split_time[0]) * 60 + Integer.parseInt(split_time[1])) / 1440;
                    if (daoda >= 1) {
                        holder.item_1.setVisibility(View.VISIBLE);
                        holder.item_1.setText("+" + daoda + "");
                        holder.item_head_zhongdiaotiem.setText(spareTicketBeans.get(position).getArriveTime() + "");
                    } else {
                        holder.item_1.setVisibility(View.GONE);
                        holder.item_head_zhongdiaotiem.setText(spareTicketBeans.get(position).getArriveTime() + "");
                    }

                    // This lookup needs trainNumber to be non-null, which means the constructor
                    // must have read station.json successfully. As in row 0, the last matching
                    // code wins.
                    for (int i = 0; i < trainNumber.getData().size(); i++) {
                        if (trainNumber.getData().get(i).getStationCode().equals(spareTicketBeans.get(position).getFromStationNo())) {
                            holder.item_hean_shifa.setText(trainNumber.getData().get(i).getStationName() + "");
                        }
                        if (trainNumber.getData().get(i).getStationCode().equals(spareTicketBeans.get(position).getToStationNo())) {
                            holder.item_head_zhengdiao.setText(trainNumber.getData().get(i).getStationName() + "");
                        }
                    }
                    if (spareTicketBeans.get(position).getFuxinghao().equals("是")) {
                        holder.item_head_chehao.setText("复兴号");
                        holder.item_hean_wifi.setVisibility(View.VISIBLE);
                        holder.item_head_fuxinghao.setVisibility(View.VISIBLE);
                    } else {
                        holder.item_head_fuxinghao.setVisibility(View.INVISIBLE);
                        holder.item_hean_wifi.setVisibility(View.GONE);
                    }
                    if (spareTicketBeans.get(position).getIsSupportCard().equals("1")) {
                        holder.item_head_yanzheng.setVisibility(View.VISIBLE);
                    } else {
                        holder.item_head_yanzheng.setVisibility(View.GONE);
                    }
                    if (spareTicketBeans.get(position).getExchangeTrainFlag().equals("1")) {
                        holder.item_hean_duihuang.setVisibility(View.VISIBLE);
                    } else {
                        holder.item_hean_duihuang.setVisibility(View.GONE);
                    }
                    if (spareTicketBeans.get(position).getStartStationTelecode().equals(spareTicketBeans.get(position).getFromStationTelecode())) {
                        holder.item_hean_shi.setVisibility(View.VISIBLE);
                        holder.item_hean_pass.setVisibility(View.GONE);
                    } else {
                        holder.item_hean_shi.setVisibility(View.GONE);
                        holder.item_hean_pass.setVisibility(View.VISIBLE);
                    }
                    if (spareTicketBeans.get(position).getEndStationTelecode().equals(spareTicketBeans.get(position).getToStationTelecode())) {
                        holder.item_hean_end.setVisibility(View.VISIBLE);
                        holder.item_hean_end2.setVisibility(View.GONE);
                    } else {
                        holder.item_hean_end.setVisibility(View.GONE);
                        holder.item_hean_end2.setVisibility(View.VISIBLE);
                    }
                    // Same stopped-train test and same seat order as row 0, so both branches
                    // produce identical grid strings for identical data.
                    if (!spareTicketBeans.get(position).getButtonTextInfo().equals("列车停运")&&!spareTicketBeans.get(position).getButtonTextInfo().contains("列车运行图调整，暂停发售")){
                        if (spareTicketBeans.get(position).getBusinessAndSpecialSeat() != null && !spareTicketBeans.get(position).getBusinessAndSpecialSeat().equals("") && !spareTicketBeans.get(position).getBusinessAndSpecialSeat().contains("-")) {
                            String[] str = spareTicketBeans.get(position).getBusinessAndSpecialSeat().split(",");
                            if (str != null && !str[0].equals("--")) {
                                float f = Float.parseFloat(str[0]) / 10;
                                if (spareTicketBeans.get(position).getSwzNum().equals("无") || spareTicketBeans.get(position).getSwzNum().equals("有")) {
                                    String zuowei = "商务：" + f + "元(" + spareTicketBeans.get(position).getSwzNum() + ")";
                                    mZuowei.add(zuowei);

                                } else {
                                    String zuowei = "商务：" + f + "元(" + spareTicketBeans.get(position).getSwzNum() + "张)";
                                    mZuowei.add(zuowei);

                                }
                            }

                        }
                        if (spareTicketBeans.get(position).getFirstClassSeats() != null && !spareTicketBeans.get(position).getFirstClassSeats().equals("") && !spareTicketBeans.get(position).getFirstClassSeats().contains("-")) {
                            float f = Float.parseFloat(spareTicketBeans.get(position).getFirstClassSeats()) / 10;
                            if (spareTicketBeans.get(position).getZyNum().equals("无") || spareTicketBeans.get(position).getZyNum().equals("有")) {
                                String zuowei = "一等：" + f + "元(" + spareTicketBeans.get(position).getZyNum() + ")";
                                mZuowei.add(zuowei);
                            } else {
                                String zuowei = "一等：" + f + "元(" + spareTicketBeans.get(position).getZyNum() + "张)";
                                mZuowei.add(zuowei);
                            }

                        }
                        if (spareTicketBeans.get(position).getSecondClassSeat() != null && !spareTicketBeans.get(position).getSecondClassSeat().equals("") && !spareTicketBeans.get(position).getSecondClassSeat().contains("-")) {
                            float f = Float.parseFloat(spareTicketBeans.get(position).getSecondClassSeat()) / 10;
                            if (spareTicketBeans.get(position).getZeNum().equals("无") || spareTicketBeans.get(position).getZeNum().equals("有")) {
                                String zuowei = "二等：" + f + "元(" + spareTicketBeans.get(position).getZeNum() + ")";
                                mZuowei.add(zuowei);
                            } else {
                                String zuowei = "二等：" + f + "元(" + spareTicketBeans.get(position).getZeNum() + "张)";
                                mZuowei.add(zuowei);
                            }

                        }
                        // Unlike row 0, this branch checks for a non-empty count first. The result
                        // is the same: a null or empty count gives (无).
                        if (spareTicketBeans.get(position).getHighGradeSoftBerth() != null && !spareTicketBeans.get(position).getHighGradeSoftBerth().equals("") && !spareTicketBeans.get(position).getHighGradeSoftBerth().contains("-")) {
                            String[] str = spareTicketBeans.get(position).getHighGradeSoftBerth().split(",");
                            float f = Float.parseFloat(str[0]) / 10;
                            Log.e("TAG", "onBindViewHolder: " + spareTicketBeans.get(position).getGrNum());
                            if (spareTicketBeans.get(position).getGrNum() != null && !spareTicketBeans.get(position).getGrNum().equals("")) {
                                if (spareTicketBeans.get(position).getGrNum().equals("无") || spareTicketBeans.get(position).getGrNum().equals("有")) {
                                    String zuowei = "高软：" + f + "元(" + spareTicketBeans.get(position).getGrNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "高软：" + f + "元(" + spareTicketBeans.get(position).getGrNum() + "张)";
                                    mZuowei.add(zuowei);
                                }
                            } else {
                                String zuowei = "高软：" + f + "元(无)";
                                mZuowei.add(zuowei);

                            }

                        }

                        if (spareTicketBeans.get(position).getSoftBerth() != null && !spareTicketBeans.get(position).getSoftBerth().equals("") && !spareTicketBeans.get(position).getSoftBerth().contains("-")) {
                            String[] str = spareTicketBeans.get(position).getSoftBerth().split(",");
                            if (!str[0].equals("--")) {
                                float f = Float.parseFloat(str[0]) / 10;
                                if (spareTicketBeans.get(position).getRzNum() != null && !spareTicketBeans.get(position).getRzNum().equals("")) {
                                    if (spareTicketBeans.get(position).getRzNum().equals("有") || spareTicketBeans.get(position).getRzNum().equals("无")) {
                                        String zuowei = "软卧：" + f + "元(" + spareTicketBeans.get(position).getRzNum() + ")";
                                        mZuowei.add(zuowei);
                                    } else {
                                        String zuowei = "软卧：" + f + "元(" + spareTicketBeans.get(position).getRzNum() + "张)";
                                        mZuowei.add(zuowei);
                                    }
                                } else {
                                    String zuowei = "软卧：" + f + "元(无)";
                                    mZuowei.add(zuowei);

                                }

                            }


                        }

                        if (spareTicketBeans.get(position).getMotorCarBerth() != null && !spareTicketBeans.get(position).getMotorCarBerth().equals("") && !spareTicketBeans.get(position).getMotorCarBerth().contains("-")) {
                            String[] str = spareTicketBeans.get(position).getMotorCarBerth().split(",");
                            float f = Float.parseFloat(str[0]) / 10;
                            if (spareTicketBeans.get(position).getSrrbNum() != null && !spareTicketBeans.get(position).getSrrbNum().equals("")) {
                                if (spareTicketBeans.get(position).getSrrbNum().equals("有") || spareTicketBeans.get(position).getSrrbNum().equals("无")) {
                                    String zuowei = "动卧：" + f + "元(" + spareTicketBeans.get(position).getSrrbNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "动卧：" + f + "元(" + spareTicketBeans.get(position).getSrrbNum() + "张)";
                                    mZuowei.add(zuowei);
                                }

                            } else {
                                String zuowei = "动卧：" + f + "元( 无)";
                                mZuowei.add(zuowei);

                            }
                        }

                        if (spareTicketBeans.get(position).getHardBerth() != null && !spareTicketBeans.get(position).getHardBerth().equals("") && !spareTicketBeans.get(position).getHardBerth().contains("-")) {
                            String[] str = spareTicketBeans.get(position).getHardBerth().split(",");
                            if (!str[0].equals("--")) {
                                float f = Float.parseFloat(str[0]) / 10;
                                if (spareTicketBeans.get(position).getYwNum() != null && !spareTicketBeans.get(position).getYwNum().equals("")) {
                                    if (spareTicketBeans.get(position).getYwNum().equals("--")) {
                                        String zuowei = "硬卧：" + f + "元(" + "无" + ")";
                                        mZuowei.add(zuowei);

                                    } else if (spareTicketBeans.get(position).getYwNum().equals("无") || spareTicketBeans.get(position).getYwNum().equals("有")) {
                                        String zuowei = "硬卧：" + f + "元(" + spareTicketBeans.get(position).getYwNum() + ")";
                                        mZuowei.add(zuowei);
                                    } else {
                                        String zuowei = "硬卧：" + f + "元(" + spareTicketBeans.get(position).getYwNum() + "张)";
                                        mZuowei.add(zuowei);
                                    }

                                } else {
                                    String zuowei = "硬卧：" + f + "元(无)";
                                    mZuowei.add(zuowei);
                                }

                            }


                        }
                        if (spareTicketBeans.get(position).getSoftSeat() != null && !spareTicketBeans.get(position).getSoftSeat().equals("") && !spareTicketBeans.get(position).getSoftSeat().contains("-")) {
                            float f = Float.parseFloat(spareTicketBeans.get(position).getSoftSeat()) / 10;
                            if (spareTicketBeans.get(position).getRwNum() != null && !spareTicketBeans.get(position).getRwNum().equals("")) {
                                if (spareTicketBeans.get(position).getRwNum().equals("--")) {
                                    String zuowei = "软座：" + f + "元(" + "无" + ")";
                                    mZuowei.add(zuowei);
                                } else if (spareTicketBeans.get(position).getRwNum().equals("无") || spareTicketBeans.get(position).getRwNum().equals("有")) {
                                    String zuowei = "软座：" + f + "元(" + spareTicketBeans.get(position).getRwNum() + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    String zuowei = "软座：" + f + "元(" + spareTicketBeans.get(position).getRwNum() + "张)";
                                    mZuowei.add(zuowei);
                                }
                            } else {
                                String zuowei = "软座：" + f + "元(无)";
                                mZuowei.add(zuowei);
                            }

                        }
                        if (spareTicketBeans.get(position).getHardSeat() != null && !spareTicketBeans.get(position).getHardSeat().equals("") && !spareTicketBeans.get(position).getHardSeat().contains("-")) {
                            float f = Float.parseFloat(spareTicketBeans.get(position).getHardSeat()) / 10;
                            if (spareTicketBeans.get(position).getYzNum() != null && !spareTicketBeans.get(position).getYzNum().equals("")) {
                                if (spareTicketBeans.get(position).getYzNum().equals("--") || spareTicketBeans.get(position).getYzNum().equals("00000")) {
                                    String zuowei = "硬座：" + f + "元(" + "无" + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    if (spareTicketBeans.get(position).getYzNum().equals("无") || spareTicketBeans.get(position).getYzNum().equals("有")) {
                                        String zuowei = "硬座：" + f + "元(" + spareTicketBeans.get(position).getYzNum() + ")";
                                        mZuowei.add(zuowei);
                                    } else {
                                        String zuowei = "硬座：" + f + "元(" + spareTicketBeans.get(position).getYzNum() + "张)";
                                        mZuowei.add(zuowei);
                                    }
                                }


                            } else {
                                String zuowei = "硬座：" + f + "元(无)";
                                mZuowei.add(zuowei);
                            }


                        }
                        if (spareTicketBeans.get(position).getNoSeat() != null && !spareTicketBeans.get(position).getNoSeat().equals("") && !spareTicketBeans.get(position).getNoSeat().contains("-")) {
                            float f = Float.parseFloat(spareTicketBeans.get(position).getNoSeat()) / 10;
                            if (spareTicketBeans.get(position).getWzNum() != null && !spareTicketBeans.get(position).getWzNum().equals("")) {
                                if (spareTicketBeans.get(position).getWzNum().equals("--") || spareTicketBeans.get(position).getWzNum().equals("00000")) {
                                    String zuowei = "无座：" + f + "元(" + "无" + ")";
                                    mZuowei.add(zuowei);
                                } else {
                                    if (spareTicketBeans.get(position).getWzNum().equals("无") || spareTicketBeans.get(position).getWzNum().equals("有")) {
                                        String zuowei = "无座：" + f + "元(" + spareTicketBeans.get(position).getWzNum() + ")";
                                        mZuowei.add(zuowei);
                                    } else {
                                        String zuowei = "无座：" + f + "元(" + spareTicketBeans.get(position).getWzNum() + "张)";
                                        mZuowei.add(zuowei);
                                    }

                                }


                            } else {
                                String zuowei = "无座：" + f + "元(无)";
                                mZuowei.add(zuowei);
                            }
                        }

                    }else {
                        // Same stopped-train layout as row 0: the times and grid are hidden and
                        // the stop label is shown.
                        holder.Train_stop.setVisibility(View.VISIBLE);
                        holder.Train_stop.setText("列车停运中");
                        holder.Train_GridView.setVisibility(View.GONE);
                        holder.item_head_chufatiem.setVisibility(View.GONE);
                        holder.item_head_lishitiem.setVisibility(View.GONE);
                        holder.item_head_zhongdiaotiem.setVisibility(View.GONE);
                        holder.item_1.setVisibility(View.GONE);
                    }
                }


        }


        // Each bind creates a new grid adapter holding this row's seat strings. TicketGridAdapter
        // also receives wifi_renisCheckbox.
        TicketGridAdapter ticketGridAdapter = new TicketGridAdapter(mZuowei, context, wifi_renisCheckbox);
        holder.Train_GridView.setAdapter(ticketGridAdapter);

        // Stops label: shows a loading dialog through FinalHttp, then requests this train's stop
        // list. The request runs only when UtilsClick.isFastClick() returns true. getTiemKe's
        // error paths or setDialog close the loading dialog again.
        holder.item_head_tujingzhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilsClick.isFastClick()) {
                    FinalHttp.get().showDialog(true, "数据加载中,请稍后。。。");
                    // Passes getFromStationNo and getToStationNo, the same codes used for the
                    // station-name lookup, as the from and to telecodes, together with the field
                    // timedate.
                    getTiemKe(spareTicketBeans.get(position).getTrainNo(), spareTicketBeans.get(position).getFromStationNo(), spareTicketBeans.get(position).getToStationNo(), timedate);
                }

            }
        });
        // Whole-row tap: asks for confirmation in a CommomDialog titled 提示 before handing the user
        // to the ticketing app.
        holder.item_hean_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is built with R.style.dialog and the question text. Its listener is
                // told whether the confirm button was pressed.
                new CommomDialog(context, R.style.dialog, "是否打开铁路12306进行购票?",
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {


                                    // getLaunchIntentForPackage returns null when no app with that
                                    // package is installed or the app has no launcher activity. In
                                    // that case a long toast asks the user to install the 12306
                                    // app.
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.MobileTicket");
                                    if (intent != null) {
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, "请先下载12306App，然后进行购票。", Toast.LENGTH_LONG).show();
                                    }
                                    // Reached only on confirm, after the launch attempt, whichever
                                    // way it went.
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").show();
            }
        });


    }


    @Override
    public int getItemCount() {
        Log.e("TAG", "getItemCount: " + spareTicketBeans.size());
        return spareTicketBeans.size();
    }


    /**
     * Looks up every view of traintick_item_head once, when the holder is created, so binding only
     * sets text, images and visibility. Each field has the same name as its view id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_hean_checi;
        TextView item_hean_shifa;
        TextView item_head_zhengdiao;
        TextView item_head_chehao;
        TextView item_head_chufatiem;
        TextView item_head_lishitiem;
        TextView item_head_zhongdiaotiem;
        TextView item_hean_leixing;
        ImageView item_hean_image;
        LinearLayout item_hean_wifi;
        LinearLayout item_head_yanzheng;
        LinearLayout item_head_fuxinghao;
        TextView item_head_tujingzhan;
        LinearLayout item_hean_LinearLayout;
        TextView item_1;
        TextView Train_stop;
        GridView Train_GridView;
        ProgressBar pb_load;
        ImageView item_hean_duihuang;
        ImageView item_hean_shi;
        ImageView item_hean_pass;
        ImageView item_hean_end;
        ImageView item_hean_end2;

        public MyViewHolder(View itemView) {
            super(itemView);
            item_hean_checi = itemView.findViewById(R.id.item_hean_checi);
            item_hean_shifa = itemView.findViewById(R.id.item_hean_shifa);
            item_head_zhengdiao = itemView.findViewById(R.id.item_head_zhengdiao);
            item_head_chehao = itemView.findViewById(R.id.item_head_chehao);
            item_head_chufatiem = itemView.findViewById(R.id.item_head_chufatiem);
            item_head_lishitiem = itemView.findViewById(R.id.item_head_lishitiem);
            item_head_zhongdiaotiem = itemView.findViewById(R.id.item_head_zhongdiaotiem);
            item_hean_leixing = itemView.findViewById(R.id.item_hean_leixing);
            item_hean_image = itemView.findViewById(R.id.item_hean_image);
            item_hean_wifi = itemView.findViewById(R.id.item_hean_wifi);
            item_head_yanzheng = itemView.findViewById(R.id.item_head_yanzheng);
            item_head_fuxinghao = itemView.findViewById(R.id.item_head_fuxinghao);
            item_head_tujingzhan = itemView.findViewById(R.id.item_head_tujingzhan);
            item_hean_LinearLayout = itemView.findViewById(R.id.item_hean_LinearLayout);
            item_1 = itemView.findViewById(R.id.item_1);
            Train_stop = itemView.findViewById(R.id.Train_stop);
            Train_GridView = itemView.findViewById(R.id.Train_GridView);
            pb_load = itemView.findViewById(R.id.pb_load);
            item_hean_duihuang = itemView.findViewById(R.id.item_hean_duihuang);
            item_hean_shi = itemView.findViewById(R.id.item_hean_shi);
            item_hean_pass = itemView.findViewById(R.id.item_hean_pass);
            item_hean_end = itemView.findViewById(R.id.item_hean_end);
            item_hean_end2 = itemView.findViewById(R.id.item_hean_end2);
        }
    }

    /**
     * Fetches a train's stop timetable with an HTTP GET carrying train_no, the from and to
     * telecodes, and depart_date. A network error, or a body that cannot be mapped, closes the
     * loading dialog and stops there. A parsed body goes to setDialog, which closes the loading
     * dialog and opens the stop dialog. The timedate parameter hides the field of the same name,
     * so the value passed in is the one that is sent.
     */
    public void getTiemKe(String trainNo, final String stationCode, final String code, String timedate) {
        OkHttpUtils
                .get()
                .url("https://kyfw.12306.cn/otn/czxx/queryByTrainNo")
                .addParams("train_no", trainNo)
                .addParams("from_station_telecode", stationCode)
                .addParams("to_station_telecode", code)
                .addParams("depart_date", timedate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // Declared outside the try so it can be passed to setDialog once parsing
                        // succeeds.
                        List<TimeKeBean.DataBeanX.DataBean> data;
                        // Any RuntimeException during parsing ends the request after closing the
                        // loading dialog. Examples are malformed JSON, or a missing data object
                        // that causes a NullPointerException.
                        try {
                            // The text is parsed to a JsonElement first, then mapped onto
                            // TimeKeBean. The stop list sits at data.data in the response.
                            JsonParser parser = new JsonParser();
                            JsonElement parse = parser.parse(response);
                            Gson gson = new Gson();
                            TimeKeBean timeKeBean = gson.fromJson(parse, TimeKeBean.class);
                            data = timeKeBean.getData().getData();
                        } catch (RuntimeException e) {
                            FinalHttp.get().closeDialog();
                            return;
                        }
                        // Called outside the try, so an exception thrown inside setDialog is not
                        // caught here.
                        setDialog(data, stationCode, code);


                    }

                });
    }

    /**
     * Splits the stop list into one group per day and shows the groups in a bottom dialog built on
     * PinnedHeaderListView and TestSectionedAdapter. A day break is placed between two
     * neighbouring stops when the later stop's arrival stamp, from DateUtil.getTimeStamp with
     * "HH:mm", is smaller, as with 23:30 followed by 00:40. station_no values are parsed as
     * integers throughout, so each must be numeric.
     */
    private void setDialog(final List<TimeKeBean.DataBeanX.DataBean> data, String stationCode, String code) {
        FinalHttp.get().closeDialog();
        List<String> mStation_no = new ArrayList<>();
        // Compares each stop with the next one, and the last stop has no successor, so it is
        // skipped. After each drop in arrival time, the next stop's station_no is recorded, so
        // mStation_no holds the first stop of every new day, in route order.
        for (int i = 0; i < data.size(); i++) {
            if (i != data.size() - 1) {
                long time_start = DateUtil.getTimeStamp(data.get(i).getArrive_time(), "HH:mm");
                long time_end = DateUtil.getTimeStamp(data.get(i + 1).getArrive_time(), "HH:mm");
                long s_daodatime = time_end - time_start;
                if (s_daodatime < 0) {
                    mStation_no.add(data.get(i + 1).getStation_no());


                }

            }
        }
        // no_number is the highest station_no already placed in a group. It is not reset between
        // groups, so each group starts after the previous one, and the data must run in rising
        // station_no order. A stop whose number is not above no_number is left out.
        int no_number = 0;
        List<ArrayList> timeline = new ArrayList<>();
        if (data.size() > 0) {
            // Group i holds the stops numbered above no_number and below break i. Example: stops 1
            // to 5 arriving at 22:00, 23:30, 00:40, 02:10 and 03:00 give one break at 3. This loop
            // builds [1, 2], and the code after it adds [3, 4, 5].
            for (int i = 0; i < mStation_no.size(); i++) {
                List<TimeKeBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {

                    if (no_number < Integer.valueOf(data.get(j).getStation_no()) && Integer.valueOf(data.get(j).getStation_no()) < Integer.valueOf(mStation_no.get(i))) {
                        no_number = Integer.valueOf(data.get(j).getStation_no());
                        TimeKeBean.DataBeanX.DataBean dataBean = data.get(j);
                        list1.add(dataBean);

                    }
                }
                timeline.add((ArrayList) list1);

            }
            // With no day break, all stops form a single group. An empty data list skips this
            // whole block, so timeline stays empty and the dialog opens with no sections.
            if (mStation_no.size() == 0) {
                List<TimeKeBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    TimeKeBean.DataBeanX.DataBean dataBean = data.get(i);
                    list1.add(dataBean);
                }
                timeline.add((ArrayList) list1);
            } else if (mStation_no.size() != 0) {
                // With breaks, the final group is every stop from the last recorded break onwards.
                // The >= comparison keeps the break stop itself in that group.
                int end = mStation_no.size();
                String sss = mStation_no.get(end - 1);
                List<TimeKeBean.DataBeanX.DataBean> list1 = new ArrayList<>();
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).getStation_no()) >= Integer.valueOf(sss)) {
                        TimeKeBean.DataBeanX.DataBean dataBean = data.get(j);
                        list1.add(dataBean);
                    }
                }
                timeline.add((ArrayList) list1);

            }


        }
        // Logs each stop's group index and station_no, so the day split can be checked in the log.
        for (int i = 0; i < timeline.size(); i++) {
            List<TimeKeBean.DataBeanX.DataBean> list1 = timeline.get(i);
            for (int j = 0; j < list1.size(); j++) {
                TimeKeBean.DataBeanX.DataBean dataBean = list1.get(j);
                Log.e("TAG", "setDialog: " + i + "dd  " + dataBean.getStation_no());
            }


        }
        // Builds the dialog: the root layout holds the pinned-header list, and a footer row with
        // the text FOOTER is added to it. The sectioned adapter receives the date, the day groups
        // and the two station codes.
        Dialog mCameraDialog = new Dialog(context);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.bottom_dialog, null);
        PinnedHeaderListView listView = (PinnedHeaderListView) root.findViewById(R.id.pinnedListView);
        LinearLayout container = null;


        // This footer row's inflater comes from ContextUtils' system service rather than from
        // context.
        container = (LinearLayout) ((LayoutInflater) ContextUtils.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diaog_list_item_data, null);

        TextView itemTextView = (TextView) container.findViewById(R.id.textItem);
        itemTextView.setText("FOOTER");
        listView.addFooterView(container);


        TestSectionedAdapter sectionedAdapter = new TestSectionedAdapter(timedate, context, timeline, stationCode, code);

        listView.setAdapter(sectionedAdapter);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        // The window is pinned to the bottom of the screen and spans the full screen width. Its
        // height is three quarters of the screen height, and the integer division runs first, so a
        // 1920 px tall screen gives (1920 / 4) * 3 = 1440 px.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        int height = context.getResources().getDisplayMetrics().heightPixels; // 高度
        root.measure(0, 0);
        lp.height = (height / 4) * 3;
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }
}
