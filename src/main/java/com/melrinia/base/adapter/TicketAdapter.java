/*
 * Binds a list of train-ticket search results into RecyclerView rows. Each row shows times,
 * duration, day offset, station names, badges and a grid of seat-class price and availability
 * strings. Station names come from a station table parsed once from the bundled station.json asset
 * in the constructor. Tapping a row's stop button shows a loading dialog and fetches that train's
 * stop timetable over HTTP with OkHttpUtils, parsing it with Gson. The stops are then split into
 * segments at each midnight crossing and shown in a bottom dialog with pinned section headers.
 * Tapping the row itself asks for confirmation, then launches an installed ticketing app or shows
 * a toast.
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
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.linsh.utilseverywhere.ContextUtils;
import com.melrinia.R;
import com.melrinia.adapter.change.TicketGridAdapter2;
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
 * Adapter whose rows map one-to-one onto spareTicketlist; every row position is its own view type,
 * so holders are never shared between positions.
 */
public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.MyViewHolder> {
    /**
     * Result rows in display order; getItemCount returns its size, and every bind and click looks
     * up its row by position in it.
     */
    List<SpareTicketBean> spareTicketlist;
    Context context;
    ContactSortModel contactSortModel;
    ContactSortModel contactSortModel2;
    List<SpareTicketBean> spareTicketheadlist;
    /**
     * Departure date string forwarded unchanged, both as the depart_date query parameter and to
     * TestSectionedAdapter for the timetable dialog.
     */
    String timedate;
    String mTime;
    /**
     * Handed to each row's TicketGridAdapter2 together with that row's seat strings.
     */
    String wifi_renisCheckbox;
    /**
     * Raw text of station.json, kept only as the input to the Gson parse in the constructor.
     */
    String defaultMenu = null;
    /**
     * Station table used in onBindViewHolder to turn station codes into names; it stays null if
     * reading the asset fails.
     */
    TrainNumber trainNumber;

    /**
     * The list and context references are stored as given, not copied, so changes to
     * spareTicketlist must be followed by a notify call on this adapter before RecyclerView sees
     * them.
     */
    public TicketAdapter(List<SpareTicketBean> spareTicketlist, Context context, final List<SpareTicketBean> spareTicketheadlist, final ContactSortModel contactSortModel, final ContactSortModel contactSortModel2, String timedate, String mTime, String wifi_renisCheckbox) {
        this.spareTicketlist = spareTicketlist;
        this.context = context;
        this.spareTicketheadlist = spareTicketheadlist;
        this.contactSortModel = contactSortModel;
        this.contactSortModel2 = contactSortModel2;
        this.timedate = timedate;
        this.mTime = mTime;
        this.wifi_renisCheckbox = wifi_renisCheckbox;
        // The asset is read and parsed once per adapter instance, not per bind, so the station
        // scan in onBindViewHolder works on an in-memory list. An IOException is printed and
        // swallowed; a Gson parse error is not caught here.
        try {
            // 读取车站列表
            defaultMenu = FinalKit.inputStream2String(context.getAssets().open("station.json"));
            trainNumber = GsonUtil.get().fromJson(defaultMenu, TrainNumber.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public TicketAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A new row is inflated for each holder; because every position has its own view type,
        // this runs at least once for each position that gets shown.
        View inflate = LayoutInflater.from(context).inflate(R.layout.traintick_item, parent, false);
        TicketAdapter.MyViewHolder myviewholder = new TicketAdapter.MyViewHolder(inflate);
        return myviewholder;
    }

    /**
     * Fills one row in a fixed order. Text fields and badges come first. Unless the train is
     * halted, one display string per seat class is then collected into mZuowei, which becomes the
     * row's grid adapter. Finally the two click listeners are wired; they capture this position.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Log.e("TAG", "onBindViewHolder: " + spareTicketlist.get(position).toString());
        int pa = getItemViewType(position);
        // Seat strings in fixed class order: business, first, second, high soft berth, soft berth,
        // motor berth, hard berth, soft seat, hard seat, no seat. The list stays empty for halted
        // trains, so their grid gets an empty adapter.
        List<String> mZuowei = new ArrayList<>();
        // getItemViewType returns position, so this test always holds and every row is filled.
        if (pa == position) {
            holder.item_chufaitem.setText(spareTicketlist.get(position).getStartTime() + "");
            // getLishi is "HH:mm". With zero hours only minutes are shown, so "00:45" gives
            // "45分钟". Otherwise the hours are parsed to drop the leading zero, so "03:32" gives
            // "3小时32分钟". A value without ":" makes split[1] throw.
            String split[] = spareTicketlist.get(position).getLishi().split(":");
            if (split[0].equals("00")) {
                holder.item_haoshiitem.setText(split[1] + "分钟");
            } else {
                Integer integer = Integer.parseInt(split[0]);
                holder.item_haoshiitem.setText(integer + "小时" + split[1] + "分钟");
            }

            String[] split1 = spareTicketlist.get(position).getStartTime().split(":");
            // The day offset is the start time plus the duration, in minutes, divided by 24 * 60
            // with integer division. Start "20:56" with duration "03:32" gives 1468 / 1440 = 1,
            // shown as "+1".
            Integer zhongdiao = (Integer.parseInt(split1[0]) * 60 + Integer.parseInt(split1[1]) + Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1])) / 1440;

            // Same-day arrivals hide the offset badge; the arrival time text is set in both
            // branches.
            if (zhongdiao < 1) {
                holder.item_1.setVisibility(View.GONE);
                holder.item_zhongdiaoitem.setText(spareTicketlist.get(position).getArriveTime());
            } else {
                holder.item_1.setVisibility(View.VISIBLE);

                holder.item_zhongdiaoitem.setText(spareTicketlist.get(position).getArriveTime());

                holder.item_1.setText("+" + zhongdiao + "");
            }
            holder.item_checi.setText(spareTicketlist.get(position).getStationTrainCode() + "");

            // Scans the whole station table with no early exit, so when several entries share a
            // code the last one wins; a code with no entry leaves the text view as it was.
            for (int i = 0; i < trainNumber.getData().size(); i++) {
                if (trainNumber.getData().get(i).getStationCode().equals(spareTicketlist.get(position).getFromStationNo())) {
                    holder.item_shifachezhan.setText(trainNumber.getData().get(i).getStationName() + "");
                }
                if (trainNumber.getData().get(i).getStationCode().equals(spareTicketlist.get(position).getToStationNo())) {
                    holder.item_zhongdiaochezhan.setText(trainNumber.getData().get(i).getStationName() + "");
                }
            }


            // Only the exact string "是" shows the badge and the wifi layout. Any other value hides
            // the badge with INVISIBLE, keeping its space, and the wifi layout with GONE.
            if (spareTicketlist.get(position).getFuxinghao().equals("是")) {
                holder.item_chehao_LinearLayout.setVisibility(View.VISIBLE);
                holder.item_wifi.setVisibility(View.VISIBLE);
                holder.item_chehao.setText("复兴号");
            } else {
                holder.item_chehao_LinearLayout.setVisibility(View.INVISIBLE);
                holder.item_wifi.setVisibility(View.GONE);
            }
            // The yanzheng layout is shown only when the flag is exactly "1".
            if (spareTicketlist.get(position).getIsSupportCard().equals("1")) {
                holder.item_yanzheng.setVisibility(View.VISIBLE);
            } else {
                holder.item_yanzheng.setVisibility(View.GONE);
            }

            // Compares the train's starting station with the queried departure station: equal
            // shows item_shi, different shows item_pass. The next block does the same for the
            // terminal and arrival stations with item_end and item_end2.
            if (spareTicketlist.get(position).
                    getStartStationTelecode().equals(spareTicketlist.get(position).getFromStationTelecode())) {
                holder.item_shi.setVisibility(View.VISIBLE);
                holder.item_pass.setVisibility(View.GONE);
            } else {
                holder.item_shi.setVisibility(View.GONE);
                holder.item_pass.setVisibility(View.VISIBLE);
            }

            if (spareTicketlist.get(position).
                    getEndStationTelecode().equals(spareTicketlist.get(position).getToStationTelecode())) {
                holder.item_end.setVisibility(View.VISIBLE);
                holder.item_end2.setVisibility(View.GONE);
            } else {
                holder.item_end.setVisibility(View.GONE);
                holder.item_end2.setVisibility(View.VISIBLE);
            }


            // Flag "1" shows the duihuang image; any other value hides it.
            if (spareTicketlist.get(position).getExchangeTrainFlag().equals("1")) {
                holder.traintick_item_duihuang.setVisibility(View.VISIBLE);
            } else {
                holder.traintick_item_duihuang.setVisibility(View.GONE);
            }


            // These two exact texts mark a halted train. The message view then replaces the seat
            // grid and the time views, and no seat strings are built. getButtonTextInfo must not
            // return null here.
            String string = spareTicketlist.get(position).getButtonTextInfo();
            if (string.equals("列车停运") || string.equals("列车运行图调整,暂停发售")) {
                if (string.equals("列车运行图调整,暂停发售")) {
                    holder.traintick_item_TextView.setVisibility(View.VISIBLE);
                    holder.traintick_item_TextView.setText("列车运行图调整,暂停发售");
                    holder.traintick_item_gridView.setVisibility(View.GONE);
                    holder.item_chufaitem.setVisibility(View.GONE);
                    holder.item_haoshiitem.setVisibility(View.GONE);
                    holder.item_zhongdiaoitem.setVisibility(View.GONE);
                    holder.item_1.setVisibility(View.GONE);

                } else {
                    holder.traintick_item_TextView.setVisibility(View.VISIBLE);
                    holder.traintick_item_TextView.setText("列车停运中");
                    holder.traintick_item_gridView.setVisibility(View.GONE);
                    holder.item_chufaitem.setVisibility(View.GONE);
                    holder.item_haoshiitem.setVisibility(View.GONE);
                    holder.item_zhongdiaoitem.setVisibility(View.GONE);
                    holder.item_1.setVisibility(View.GONE);
                }

            } else {
                // Restores the views a halted bind may have hidden; item_1 is left as the
                // day-offset step set it.
                holder.traintick_item_TextView.setVisibility(View.GONE);
                holder.traintick_item_gridView.setVisibility(View.VISIBLE);
                holder.item_chufaitem.setVisibility(View.VISIBLE);
                holder.item_haoshiitem.setVisibility(View.VISIBLE);
                holder.item_zhongdiaoitem.setVisibility(View.VISIBLE);
                // Each seat block runs only when its price field is non-null, non-empty and
                // contains no "-", which filters placeholder values before parsing. The price is
                // the number before the first comma, divided by 10 as a float: "1234,..." gives
                // 123.4, shown as "商务：123.4元(...)".
                if (spareTicketlist.get(position).getBusinessAndSpecialSeat() != null && !spareTicketlist.get(position).getBusinessAndSpecialSeat().equals("") && !spareTicketlist.get(position).getBusinessAndSpecialSeat().contains("-")) {

                    String[] split11 = spareTicketlist.get(position).getBusinessAndSpecialSeat().split(",");
                    if (split11 != null && !split11[0].equals("--")) {
                        // Availability "有" or "无" is shown as is; anything else is treated as a
                        // count and gets "张", so count "5" gives "(5张)". The same rule applies to
                        // every seat class below.
                        if (spareTicketlist.get(position).getSwzNum().equals("无") || spareTicketlist.get(position).getSwzNum().equals("有")) {
                            float v = Float.parseFloat(split11[0]);
                            String c = "商务：" + v / 10 + "元" + "(" + spareTicketlist.get(position).getSwzNum() + ")";
                            mZuowei.add(c);
                        } else {
                            float v = Float.parseFloat(split11[0]);
                            String c = "商务：" + v / 10 + "元" + "(" + spareTicketlist.get(position).getSwzNum() + "张)";
                            mZuowei.add(c);
                        }
                    }


                }
                // Unlike the business field, this price is parsed whole with no comma split; a
                // non-numeric value makes Float.parseFloat throw NumberFormatException.
                if (spareTicketlist.get(position).getFirstClassSeats() != null && !spareTicketlist.get(position).getFirstClassSeats().equals("") && !spareTicketlist.get(position).getFirstClassSeats().contains("-")) {
                    if (spareTicketlist.get(position).getZyNum().equals("无") || spareTicketlist.get(position).getZyNum().equals("有")) {
                        float v = Float.parseFloat(spareTicketlist.get(position).getFirstClassSeats());
                        String c = "一等：" + v / 10 + "元" + "(" + spareTicketlist.get(position).getZyNum() + ")";
                        mZuowei.add(c);
                    } else {
                        float v = Float.parseFloat(spareTicketlist.get(position).getFirstClassSeats());
                        String c = "一等：" + v / 10 + "元" + "(" + spareTicketlist.get(position).getZyNum() + "张)";
                        mZuowei.add(c);
                    }
                }

                // Example: price "1255" with count "12" gives "二等：125.5元(12张)".
                if (spareTicketlist.get(position).getSecondClassSeat() != null && !spareTicketlist.get(position).getSecondClassSeat().equals("") && !spareTicketlist.get(position).getSecondClassSeat().contains("-")) {
                    if (spareTicketlist.get(position).getZeNum().equals("无") || spareTicketlist.get(position).getZeNum().equals("有")) {
                        float v = Float.parseFloat(spareTicketlist.get(position).getSecondClassSeat());
                        String c = "二等：" + v / 10 + "元" + "(" + spareTicketlist.get(position).getZeNum() + ")";
                        mZuowei.add(c);
                    } else {
                        float v = Float.parseFloat(spareTicketlist.get(position).getSecondClassSeat());
                        String c = "二等：" + v / 10 + "元" + "(" + spareTicketlist.get(position).getZeNum() + "张)";
                        mZuowei.add(c);
                    }


                }
                // The price is taken from the first comma-separated piece; the availability rule
                // matches the classes above.
                if (spareTicketlist.get(position).getHighGradeSoftBerth() != null && !spareTicketlist.get(position).getHighGradeSoftBerth().equals("") && !spareTicketlist.get(position).getHighGradeSoftBerth().contains("-")) {
                    String[] highGradeSoftBerth = spareTicketlist.get(position).getHighGradeSoftBerth().split(",");

                    if (spareTicketlist.get(position).getGrNum().equals("无") || spareTicketlist.get(position).getGrNum().equals("有")) {
                        float i1 = Float.parseFloat(highGradeSoftBerth[0]);
                        String c = "高软：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getGrNum() + ")";
                        mZuowei.add(c);
                    } else {
                        float i1 = Float.parseFloat(highGradeSoftBerth[0]);
                        String c = "高软：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getGrNum() + "张)";
                        mZuowei.add(c);
                    }
                }
                if (spareTicketlist.get(position).getSoftBerth() != null && !spareTicketlist.get(position).getSoftBerth().equals("") && !spareTicketlist.get(position).getSoftBerth().contains("-")) {
                    String[] softBerth = spareTicketlist.get(position).getSoftBerth().split(",");
                    if (!softBerth[0].equals("--")) {
                        float i = Float.parseFloat(softBerth[0]);
                        // A null or empty soft-berth count is shown as "(无)" rather than being
                        // skipped.
                        if (spareTicketlist.get(position).getRzNum() == null || spareTicketlist.get(position).getRzNum().equals("")) {
                            String c = "软卧：" + i / 10 + "元" + "(无)";
                            mZuowei.add(c);

                        } else if (spareTicketlist.get(position).getRzNum().equals("有") || spareTicketlist.get(position).getRzNum().equals("无")) {
                            String c = "软卧：" + i / 10 + "元" + "(" + spareTicketlist.get(position).getRzNum() + ")";
                            mZuowei.add(c);

                        } else {
                            String c = "软卧：" + i / 10 + "元" + "(" + spareTicketlist.get(position).getRzNum() + "张)";
                            mZuowei.add(c);


                        }
                    }


                }
                if (spareTicketlist.get(position).getMotorCarBerth() != null && !spareTicketlist.get(position).getMotorCarBerth().equals("") && !spareTicketlist.get(position).getMotorCarBerth().contains("-")) {
                    String[] split11 = spareTicketlist.get(position).getMotorCarBerth().split(",");


                    // A null or empty count here prints "( 无)", with a space inside the
                    // parentheses, unlike the other classes.
                    if (spareTicketlist.get(position).getSrrbNum() == null || spareTicketlist.get(position).getSrrbNum().equals("")) {

                        float i = Float.parseFloat(split11[0]);
                        String c = "动卧：" + i / 10 + "元" + "( 无)";
                        mZuowei.add(c);
                    } else if (spareTicketlist.get(position).getSrrbNum().equals("有") || spareTicketlist.get(position).getSrrbNum().equals("无")) {

                        float i = Float.parseFloat(split11[0]);
                        String c = "动卧：" + i / 10 + "元" + "(" + spareTicketlist.get(position).getSrrbNum() + ")";
                        mZuowei.add(c);
                    } else {

                        float i = Float.parseFloat(split11[0]);
                        String c = "动卧：" + i / 10 + "元" + "(" + spareTicketlist.get(position).getSrrbNum() + "张)";
                        mZuowei.add(c);
                    }
                }


                if (spareTicketlist.get(position).getHardBerth() != null && !spareTicketlist.get(position).getHardBerth().equals("") && !spareTicketlist.get(position).getHardBerth().contains("-")) {
                    String[] split2 = spareTicketlist.get(position).getHardBerth().split(",");

                    if (!split2[0].equals("--")) {
                        float i1 = Float.parseFloat(split2[0]) ;
                        // With a null or empty hard-berth count nothing is added, so this class is
                        // absent from the grid; a count of "--" is shown as "(无)".
                        if (spareTicketlist.get(position).getYwNum() == null || spareTicketlist.get(position).getYwNum().equals("")) {

                        }else {
                            if (spareTicketlist.get(position).getYwNum().equals("--")) {
                                String c = "硬卧：" + i1 / 10 + "元" + "(无)";
                                mZuowei.add(c);
                            } else {
                                if (spareTicketlist.get(position).getYwNum().equals("无") || spareTicketlist.get(position).getYwNum().equals("有")) {
                                    String c = "硬卧：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getYwNum() + ")";
                                    mZuowei.add(c);
                                } else {
                                    String c = "硬卧：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getYwNum() + "张)";
                                    mZuowei.add(c);
                                }
                            }
                        }

                    }


                }
                if (spareTicketlist.get(position).getSoftSeat() != null && !spareTicketlist.get(position).getSoftSeat().equals("") && !spareTicketlist.get(position).getSoftSeat().contains("-")) {
                    float i1 = Float.parseFloat(spareTicketlist.get(position).getSoftSeat());
                    // Soft-seat availability is read from getRwNum; null, empty or "--" is shown
                    // as "(无)".
                    if(spareTicketlist.get(position).getRwNum() == null || spareTicketlist.get(position).getRwNum().equals("")){

                        String c = "软座：" + i1 / 10 + "元" + "(无)";
                        mZuowei.add(c);
                    }else {
                        if (spareTicketlist.get(position).getRwNum().equals("--")) {

                            String c = "软座：" + i1 / 10 + "元" + "(无)";
                            mZuowei.add(c);
                        } else {
                            if (spareTicketlist.get(position).getRwNum().equals("无") || spareTicketlist.get(position).getRwNum().equals("有")) {


                                String c = "软座：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getRwNum() + ")";
                                mZuowei.add(c);
                            } else {

                                String c = "软座：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getRwNum() + "张)";
                                mZuowei.add(c);                        }
                        }
                    }

                }

                if (spareTicketlist.get(position).getHardSeat() != null && !spareTicketlist.get(position).getHardSeat().equals("") && !spareTicketlist.get(position).getHardSeat().contains("-")) {

                    float i1 = Float.parseFloat(spareTicketlist.get(position).getHardSeat());
                    Log.e("TAG", "onBindViewHolder: " + i1+"");
                    if(spareTicketlist.get(position).getYzNum() == null || spareTicketlist.get(position).getYzNum().equals("")){

                        String c = "硬座：" + i1 / 10 + "元" + "(无)";
                        mZuowei.add(c);
                    }else {
                        // A count of "--" or "00000" is shown as "(无)"; null or empty counts get
                        // the same text in the branch above.
                        if (spareTicketlist.get(position).getYzNum().equals("--") || spareTicketlist.get(position).getYzNum().equals("00000")) {

                            String c = "硬座：" + i1 / 10 + "元" + "(无)";
                            mZuowei.add(c);
                        } else {
                            if (spareTicketlist.get(position).getYzNum().equals("无") || spareTicketlist.get(position).getYzNum().equals("有")) {

                                String c = "硬座：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getYzNum() + ")";
                                mZuowei.add(c);
                            } else {

                                String c = "硬座：" + i1 / 10 + "元" + "(" + spareTicketlist.get(position).getYzNum() + "张)";
                                mZuowei.add(c);                            }
                        }
                    }

                }

                // No-seat follows the hard-seat rules, with its count taken from getWzNum.
                if (spareTicketlist.get(position).getNoSeat() != null && !spareTicketlist.get(position).getNoSeat().equals("") && !spareTicketlist.get(position).getNoSeat().contains("-")) {

                    float i = Float.parseFloat(spareTicketlist.get(position).getNoSeat());
                    if(spareTicketlist.get(position).getWzNum() == null || spareTicketlist.get(position).getWzNum().equals("")){

                        String c = "无座：" + i / 10 + "元" + "(无)";
                        mZuowei.add(c);
                    }else {
                        if (spareTicketlist.get(position).getWzNum().equals("--") || spareTicketlist.get(position).getWzNum().equals("00000")) {

                            String c = "无座：" + i / 10 + "元" + "(无)";
                            mZuowei.add(c);
                        } else {

                            if (spareTicketlist.get(position).getWzNum().equals("无") || spareTicketlist.get(position).getWzNum().equals("有")) {

                                String c = "无座：" + i / 10 + "元" + "(" + spareTicketlist.get(position).getWzNum() + ")";
                                mZuowei.add(c);
                            } else {

                                String c = "无座：" + i / 10 + "元" + "(" + spareTicketlist.get(position).getWzNum() + "张)";
                                mZuowei.add(c);
                            }
                        }
                    }

                }
            }

        }

        // A new grid adapter is created on every bind, so the grid always reflects this bind's
        // list, even when it is hidden and empty.
        TicketGridAdapter2 ticketGridAdapter2 = new TicketGridAdapter2(mZuowei, context, wifi_renisCheckbox);
        holder.traintick_item_gridView.setAdapter(ticketGridAdapter2);

        holder.item_tujingzhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs only when UtilsClick.isFastClick() returns true. The loading
                // dialog opened here is closed by getTiemKe's error path, by its parse-failure
                // path or by setDialog.
                if (UtilsClick.isFastClick()) {
                    FinalHttp.get().showDialog(true, "数据加载中,请稍后。。。");
                    // Sends the row's train number and its from and to station numbers, together
                    // with the adapter's date.
                    getTiemKe(spareTicketlist.get(position).getTrainNo(), spareTicketlist.get(position).getFromStationNo(), spareTicketlist.get(position).getToStationNo(), timedate);
                }
            }
        });

        // The whole row opens a confirmation dialog. Only a confirm tries to launch the ticketing
        // app by package name and dismisses the dialog.
        holder.item_LinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommomDialog(context, R.style.dialog, "是否打开铁路12306进行购票?", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // getLaunchIntentForPackage returns null when the package is not
                            // installed or has no launcher activity, which selects the toast
                            // branch.
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.MobileTicket");
                            if (intent != null) {
                                context.startActivity(intent);
                            } else {
                                Toast.makeText(context, "请先下载12306App，然后进行购票。", Toast.LENGTH_LONG).show();
                            }
                            dialog.dismiss();
                        }
                    }
                }).setTitle("提示").show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Only spareTicketlist determines the row count.
        return spareTicketlist.size();
    }

    /**
     * Asynchronously queries a train's stop timetable for the given train number, departure and
     * arrival station codes, and date. Both failure paths only close the loading dialog. A parsed
     * list is handed to setDialog together with the two station codes.
     */
    public void getTiemKe(String trainNo, final String stationCode, final String code, String timedate) {

        Log.e("TAG", "getTiemKe: " + trainNo);
        Log.e("TAG", "getTiemKe: " + stationCode);
        Log.e("TAG", "getTiemKe: " + code);
        Log.e("TAG", "getTiemKe: " + timedate);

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
                    public void onError(Call call, Exception e, int i) {
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        List<TimeKeBean.DataBeanX.DataBean> data;
                        // Any RuntimeException while parsing closes the loading dialog and ends
                        // the request without showing the timetable. Examples are malformed JSON,
                        // or a missing nested object that Gson leaves null so that the chained
                        // getData() throws.
                        try {
                            JsonParser parser = new JsonParser();
                            JsonElement parse = parser.parse(s);
                            Gson gson = new Gson();
                            TimeKeBean timeKeBean = gson.fromJson(parse, TimeKeBean.class);
                            data = timeKeBean.getData().getData();
                        } catch (RuntimeException e) {
                            FinalHttp.get().closeDialog();
                            return;
                        }
                        // Called outside the try block, so an exception thrown while building the
                        // dialog is not turned into the silent close above.
                        setDialog(data, stationCode, code);
                    }
                });
    }

    /**
     * Closes the loading dialog and splits the stop list into day segments. These are shown in a
     * bottom dialog covering three quarters of the screen height. Each segment becomes one section
     * of TestSectionedAdapter, which also receives the date and both station codes.
     */
    private void setDialog(final List<TimeKeBean.DataBeanX.DataBean> data, final String startcode, final String endcode) {
        FinalHttp.get().closeDialog();
        // Highest station number already placed in a segment. It carries over between boundaries,
        // so each later segment starts where the previous one stopped.
        int no_number = 0;
        List<String> mStation_no = new ArrayList<>();
        int i = 0;
        // 到达时间回绕的站点即为跨天分段的起点
        for (int j = 0; j < data.size(); j++) {
            if (!(j == data.size() - 1)) {
                long timeStamp = DateUtil.getTimeStamp(data.get(j).getArrive_time(), "HH:mm");
                long timeStamp2 = DateUtil.getTimeStamp(data.get(j + 1).getArrive_time(), "HH:mm");
                long i2 = timeStamp2 - timeStamp;
                if (i2 < 0) {
                    mStation_no.add(data.get(j + 1).getStation_no());
                }
            }


        }


        // Stays empty when data is empty, and the dialog then opens with no sections.
        List<ArrayList> no1 = new ArrayList<>();
        // For each boundary, collects stations numbered above no_number and below the boundary.
        // With stops "01" to "06" and boundary "04", the loop gives [01, 02, 03] and the block
        // after it adds [04, 05, 06]. The grouping assumes data is in ascending station-number
        // order; a lower number after a higher one in the same pass is skipped. Station numbers
        // must parse as integers.
        if (data.size() > 0) {
            for (i = 0; i < mStation_no.size(); i++) {
                ArrayList<TimeKeBean.DataBeanX.DataBean> no = new ArrayList<TimeKeBean.DataBeanX.DataBean>();
                for (int j = 0; j < data.size(); j++) {
                    if (no_number < Integer.valueOf(data.get(j).getStation_no())) {
                        if (Integer.valueOf(data.get(j).getStation_no()) < Integer.valueOf(mStation_no.get(i))) {
                            no_number = Integer.valueOf(data.get(j).getStation_no());

                            TimeKeBean.DataBeanX.DataBean dataBean2 = data.get(j);
                            no.add(dataBean2);
                        }
                    }
                }
                no1.add(no);
            }
            // With no midnight crossing, all stops form a single segment. Otherwise the final
            // segment holds every stop numbered at or above the last boundary.
            if (mStation_no.size() == 0) {
                ArrayList<TimeKeBean.DataBeanX.DataBean> no = new ArrayList<TimeKeBean.DataBeanX.DataBean>();

                for (int j = 0; j < data.size(); j++) {


                    TimeKeBean.DataBeanX.DataBean dataBean2 = data.get(j);
                    no.add(dataBean2);


                }
                no1.add(no);
            } else {
                int size = mStation_no.size();
                String s = mStation_no.get(size - 1);
                ArrayList<TimeKeBean.DataBeanX.DataBean> no3 = new ArrayList<TimeKeBean.DataBeanX.DataBean>();
                for (int j = 0; j < data.size(); j++) {
                    if (Integer.valueOf(data.get(j).getStation_no()) >= Integer.valueOf(s)) {
                        TimeKeBean.DataBeanX.DataBean dataBean2 = data.get(j);
                        no3.add(dataBean2);
                    }
                }
                no1.add(no3);
            }
        }


        // Logs every segment index with its station numbers; no1 is not changed.
        for (int o = 0; o < no1.size(); o++) {
            List no = no1.get(o);
            for (int o1 = 0; o1 < no.size(); o1++) {
                TimeKeBean.DataBeanX.DataBean o2 = (TimeKeBean.DataBeanX.DataBean) no.get(o1);
                Log.e("TAG", "setDialog: " + o + "dd  " + o2.getStation_no());
            }

        }
        // The dialog body is a pinned-header list fed by the segments, with a footer row whose
        // text is "FOOTER".
        final Dialog mCameraDialog = new Dialog(context);

        final LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.bottom_dialog, null);
        final PinnedHeaderListView listView = (PinnedHeaderListView) root.findViewById(R.id.pinnedListView);
        LayoutInflater inflater = (LayoutInflater) ContextUtils.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout footer = (LinearLayout) inflater.inflate(R.layout.diaog_list_item_data, null);
        TextView textItemTv = (TextView) footer.findViewById(R.id.textItem);
        textItemTv.setText("FOOTER");
        listView.addFooterView(footer);
        TestSectionedAdapter sectionedAdapter = new TestSectionedAdapter(timedate, context, no1, startcode, endcode);
        listView.setAdapter(sectionedAdapter);
        // A minimum width of 10000 pixels makes the root at least as wide as the window, which is
        // set to the screen width below.
        root.setMinimumWidth(10000);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        int height = context.getResources().getDisplayMetrics().heightPixels;
        root.measure(0, 0);

        // Three quarters of the screen height, with the integer division done first: 1921 pixels
        // gives 480 * 3 = 1440.
        int height1 = height / 4;
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = height1 * 3; // 高度
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        // Window attributes are applied before show, so the dialog opens already sized and
        // anchored to the bottom.
        mCameraDialog.show();


    }


    /**
     * Every position is its own view type, so RecyclerView keeps a separate recycled pool for each
     * index and a holder is only rebound at the position index it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated; onBindViewHolder and its
     * click listeners use these fields on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView item_checi, item_shifachezhan, item_zhongdiaochezhan, item_chehao, item_chufaitem, item_haoshiitem, item_zhongdiaoitem, item_1, item_tujingzhan;
        GridView traintick_item_gridView;
        TextView traintick_item_TextView;
        ImageView traintick_item_duihuang, item_shi, item_pass, item_end, item_end2;
        LinearLayout item_wifi, item_yanzheng, item_chehao_LinearLayout, item_LinearLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            item_checi = itemView.findViewById(R.id.item_checi);
            item_shifachezhan = itemView.findViewById(R.id.item_shifachezhan);
            item_zhongdiaochezhan = itemView.findViewById(R.id.item_zhongdiaochezhan);
            item_chehao = itemView.findViewById(R.id.item_chehao);
            item_chufaitem = itemView.findViewById(R.id.item_chufaitem);
            item_haoshiitem = itemView.findViewById(R.id.item_haoshiitem);
            item_zhongdiaoitem = itemView.findViewById(R.id.item_zhongdiaoitem);
            item_1 = itemView.findViewById(R.id.item_1);
            item_wifi = itemView.findViewById(R.id.item_wifi);
            item_yanzheng = itemView.findViewById(R.id.item_yanzheng);
            item_chehao_LinearLayout = itemView.findViewById(R.id.item_chehao_LinearLayout);
            item_tujingzhan = itemView.findViewById(R.id.item_tujingzhan);
            item_LinearLayout = itemView.findViewById(R.id.item_LinearLayout);

            traintick_item_gridView = itemView.findViewById(R.id.traintick_item_gridView);
            traintick_item_TextView = itemView.findViewById(R.id.traintick_item_TextView);
            traintick_item_duihuang = itemView.findViewById(R.id.traintick_item_duihuang);

            item_shi = itemView.findViewById(R.id.item_shi);
            item_pass = itemView.findViewById(R.id.item_pass);
            item_end = itemView.findViewById(R.id.item_end);
            item_end2 = itemView.findViewById(R.id.item_end2);


        }

        /**
         * Collapses the row to zero width and height, or restores wrap-content height and
         * match-parent width. The cast needs the row to carry RecyclerView layout params, which
         * onCreateViewHolder provides by inflating with the RecyclerView as parent.
         */
        public void setVisibility(boolean isVisible) {
            RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (isVisible) {
                param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                param.width = LinearLayout.LayoutParams.MATCH_PARENT;
            } else {
                param.height = 0;
                param.width = 0;
            }
            itemView.setLayoutParams(param);
        }

    }
}
