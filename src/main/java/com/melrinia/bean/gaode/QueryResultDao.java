/*
 * Filters a list of train-ticket rows by three flags and sets each kept row's price, parsed from
 * one of its fare strings and divided by 10. GetQueryresult picks one of eight methods from the
 * flags that equal "1". The unfiltered GetQuery prices rows in place and returns the same list it
 * was given. The seven filtered methods each append matching rows to their own static list and
 * return that list. Prices are written into the caller's bean objects, so the input list sees
 * every price change as well.
 */
package com.melrinia.bean.gaode;

import android.util.Log;

import com.melrinia.bean.cache.SpareTicketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so the class is used without an instance, and all callers share the
 * seven result lists below.
 */
public class QueryResultDao {
    /**
     * Each list is returned by reference from its filter method and is cleared only in
     * GetQueryresult. A caller that keeps a returned list sees it emptied and refilled by the next
     * query with the same flags. A filter method called directly appends to whatever an earlier
     * call left in its list.
     */
    static List<SpareTicketBean> mWifilist = new ArrayList<SpareTicketBean>();//WIFI列表
    static List<SpareTicketBean> mChengJilist = new ArrayList<SpareTicketBean>();//城际列表
    static List<SpareTicketBean> mRuanWo = new ArrayList<SpareTicketBean>();//软卧列车
    static List<SpareTicketBean> mWifiChengJi = new ArrayList<SpareTicketBean>();//wifi城际列表
    static List<SpareTicketBean> mChengJiRuan = new ArrayList<SpareTicketBean>();//城际软卧列车
    static List<SpareTicketBean> mWifiRuan = new ArrayList<SpareTicketBean>();//软卧wifi列车
    static List<SpareTicketBean> mWifiChengJiRuan = new ArrayList<SpareTicketBean>();//wifi城际软卧

    /*传入查询结果、wifi、城际、软卧，进行数据处理*/
    public static List<SpareTicketBean> GetQueryresult(List<SpareTicketBean> spareTicketlist, String GaoTieWifi, String GaoTieChengJi, String RuanWo) {
        // Combinations are tested from most to fewest flags, so each set of "1" values reaches
        // exactly one method. For example, wifi "1", chengji "0", ruanwo "1" fails the first two
        // tests and matches the wifi-plus-ruanwo test. Only the exact text "1" counts as on. All
        // three arguments must be non-null, because on the way to the final else every one of them
        // is dereferenced.
        if (GaoTieWifi.equals("1") && GaoTieChengJi.equals("1") && RuanWo.equals("1")) {
            // Clearing right before the call keeps rows from a previous query with the same flags
            // out of this result.
            mWifiChengJiRuan.clear();
            return GetWifiChengJiRuanWo(spareTicketlist);
        } else if (GaoTieChengJi.equals("1") && RuanWo.equals("1")) {
            mChengJiRuan.clear();
            return GetChengJiRuanWo(spareTicketlist);
        } else if (GaoTieWifi.equals("1") && GaoTieChengJi.equals("1")) {
            mWifiChengJi.clear();
            return GetWifiChengJi(spareTicketlist);
        } else if (GaoTieWifi.equals("1") && RuanWo.equals("1")) {
            mWifiRuan.clear();
            return GetWifiRuanWo(spareTicketlist);
        } else if (GaoTieWifi.equals("1")) {
            mWifilist.clear();
            return Getwifi(spareTicketlist);
        } else if (GaoTieChengJi.equals("1")) {
            mChengJilist.clear();
            return GetChengJi(spareTicketlist);
        } else if (RuanWo.equals("1")) {
            mRuanWo.clear();
            return GetRuanWo(spareTicketlist);
        } else {
            // With no flag equal to "1", every row is kept and only prices change.
            return GetQuery(spareTicketlist);
        }

    }

    /*无条件查询*/
    public static List<SpareTicketBean> GetQuery(List<SpareTicketBean> spareTicketlist) {
        // Each row goes to the first branch whose letter its train code contains, checked in the
        // order G/C/D, Z, T, then everything else. A code holding both G and Z is therefore priced
        // by the first branch. No row is ever removed here.
        for (int i = 0; i < spareTicketlist.size(); i++) {
            if (spareTicketlist.get(i).getStationTrainCode().contains("G") || spareTicketlist.get(i).getStationTrainCode().contains("C") || spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                // In this branch the "列车" test looks at the train code, while the Z branch tests
                // the button text.
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // The second-class fare must be non-null, non-empty and free of "--". For
                    // example, "5530" gives 553.0, while a missing value gives 99999.
                    if (spareTicketlist.get(i).getSecondClassSeat() != null && !spareTicketlist.get(i).getSecondClassSeat().equals("") && !spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        // Text that passes the checks but is not a number makes Float.parseFloat
                        // throw NumberFormatException, which ends the whole loop. The same holds
                        // for every parse in this class.
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                    } else {
                        spareTicketlist.get(i).setPrice(99999);
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("Z")) {
                // Z rows are matched on the button text, not the train code.
                if (spareTicketlist.get(i).getButtonTextInfo().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // A hard berth that is null, "", "--" or "00000" falls back to the no-seat
                    // fare. If that fare is missing too (null, "", any "-", or "00000"), the row's
                    // price is left as it was.
                    if (spareTicketlist.get(i).getHardBerth() == null || spareTicketlist.get(i).getHardBerth().equals("") || spareTicketlist.get(i).getHardBerth().equals("--") || spareTicketlist.get(i).getHardBerth().equals("00000")) {
                        if (spareTicketlist.get(i).getNoSeat() != null && !spareTicketlist.get(i).getNoSeat().equals("") && !spareTicketlist.get(i).getNoSeat().contains("-") && !spareTicketlist.get(i).getNoSeat().contains("00000")) {
                            float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                        }
                    } else {
                        // Only the first comma-separated hard-berth value is used; for example,
                        // "1240,1280" gives 124.0. If that part contains "-", the price is left
                        // unchanged.
                        String[] HardBerth = spareTicketlist.get(i).getHardBerth().split(",");
                        if (!HardBerth[0].contains("-")) {
                            float mHardBerth = Float.parseFloat(HardBerth[0]) / 10;
                            spareTicketlist.get(i).setPrice(mHardBerth);
                        }
                    }
                }

            } else if (spareTicketlist.get(i).getStationTrainCode().contains("T")) {
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // When the no-seat fare is null, "" or holds "-", the soft-seat fare is used
                    // instead, and getSoftSeat must then be non-null. Otherwise the no-seat fare
                    // is used; for example, "1565" gives 156.5.
                    if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-")) {
                        if (spareTicketlist.get(i).getSoftSeat().contains("-")) {

                        } else {
                            float price = Float.parseFloat(spareTicketlist.get(i).getSoftSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                        }
                    } else {
                        if (spareTicketlist.get(i).getNoSeat().contains("-")) {

                        } else {
                            float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                        }
                    }
                }
            } else {
                // Codes with none of the letters G, C, D, Z or T are priced only from the no-seat
                // fare. A fare that is null, "", "--", "00000" or holds "-" leaves the price
                // unchanged.
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if ((spareTicketlist.get(i).getNoSeat() != null && !spareTicketlist.get(i).getNoSeat().equals("") && !spareTicketlist.get(i).getNoSeat().equals("--") && !spareTicketlist.get(i).getNoSeat().equals("00000")) && !spareTicketlist.get(i).getNoSeat().contains("-")) {
                        float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                        spareTicketlist.get(i).setPrice(price);
                    }
                }
            }
        }
        // The same list object comes back with all rows, including any whose price was never set
        // in this pass.
        return spareTicketlist;
    }

    /*wifi查询*/
    public static List<SpareTicketBean> Getwifi(List<SpareTicketBean> spareTicketlist) {
        // Rows are kept on the getFuxinghao flag alone, whatever their train letter. getFuxinghao
        // is called for every row, so it must be non-null for each one.
        for (int i = 0; i < spareTicketlist.size(); i++) {
            Log.e("TAG", "Getwifi: " + spareTicketlist.get(i).toString());
            if (spareTicketlist.get(i).getFuxinghao().equals("是")) {
                // A row whose button text contains "列车" gets price 99999 but is not added to the
                // result.
                if (spareTicketlist.get(i).getButtonTextInfo().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // A row with no usable second-class fare is skipped, and its price is left
                    // untouched.
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        // The price comes from the second-class fare, for example "5530" becomes
                        // 553.0.
                        mWifilist.add(spareTicketlist.get(i));
                    }
                }

            }
        }
        // The shared static list is returned, not a copy of it.
        return mWifilist;
    }

    /*城际查询*/
    public static List<SpareTicketBean> GetChengJi(List<SpareTicketBean> spareTicketlist) {
        // Only codes containing G, C or D, tested in that order, can enter the result. Rows with
        // other letters are neither priced nor added.
        for (int i = 0; i < spareTicketlist.size(); i++) {
            if (spareTicketlist.get(i).getStationTrainCode().contains("G")) {
                // A G row with "列车" in its button text is priced 99999 but left out of the result.
                if (spareTicketlist.get(i).getButtonTextInfo().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        mChengJilist.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("C")) {
                // A C row needs a no-seat fare that is non-null, non-empty, has no "-" and is not
                // "00000"; for example, "1080" gives 108.0. Otherwise the row is skipped.
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "C");
                        float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                        spareTicketlist.get(i).setPrice(price);
                        mChengJilist.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // This outer test is true when either the second-class or the no-seat fare is
                    // null, "" or "--". It is false only when both fares are present, and that
                    // case goes to the else at the bottom.
                    if ((spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().equals("--")) || (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().equals("--"))) {
                        // This path is taken when the second-class fare is usable (no "-") and the
                        // no-seat fare is null, "", holds "-" or is "00000". The test below then
                        // passes, because the second-class fare is non-empty, so the price comes
                        // from that fare. For example, second "5530" with no seat "--" gives
                        // 553.0.
                        if (spareTicketlist.get(i).getSecondClassSeat() != null && !spareTicketlist.get(i).getSecondClassSeat().equals("") && !spareTicketlist.get(i).getSecondClassSeat().contains("-") && (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000"))) {
                            if (!spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat() != null || !spareTicketlist.get(i).getSecondClassSeat().contains("-") || spareTicketlist.get(i).getNoSeat() == null || !spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000")) {
                                Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "D1");
                                float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                                spareTicketlist.get(i).setPrice(mSecondClassSeat);
                                mChengJilist.add(spareTicketlist.get(i));
                            }
                        } else if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-")) {
                            spareTicketlist.get(i).setPrice(99999);
                            mChengJilist.add(spareTicketlist.get(i));
                        } else {
                            // Here the second-class fare is missing and the no-seat fare is
                            // present. For example, "2150" gives 215.0, and "00000" gives 0.0.
                            Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "D1");
                            float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                            mChengJilist.add(spareTicketlist.get(i));
                        }
                    } else {
                        // Both fares are present, and the no-seat fare sets the price. For
                        // example, second "5530" with no seat "3090" gives 309.0. Second "5530"
                        // with no seat "00000" also lands here and gives 0.0.
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "D");
                        if (spareTicketlist.get(i).getNoSeat().equals("--")) {
                            spareTicketlist.get(i).setPrice(99999);
                            mChengJilist.add(spareTicketlist.get(i));
                        } else {
                            float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                            mChengJilist.add(spareTicketlist.get(i));
                        }
                    }
                }
            }
        }
        // The result holds the priced G, C and D rows, in input order.
        return mChengJilist;
    }

    /*软卧查询*/
    public static List<SpareTicketBean> GetRuanWo(List<SpareTicketBean> spareTicketlist) {
        for (int i = 0; i < spareTicketlist.size(); i++) {
            // Any train type with a non-empty rwNum passes. The price comes from the no-seat fare,
            // and only when that is null, empty or contains "-" from the first comma-separated
            // soft-berth value; for example, "4560,..." gives 456.0.
            if (spareTicketlist.get(i).getRwNum() == null || spareTicketlist.get(i).getRwNum().equals("")) {
                continue;
            } else {
                // A rwNum of "--" is not empty, so, unlike in GetWifiChengJiRuanWo, such a row is
                // kept here.
                Log.e("TAG", "GetRuanWo: " + spareTicketlist.get(i).toString());
                String split = spareTicketlist.get(i).getNoSeat();
                if (split == null || split.equals("") || split.contains("-")) {
                    // getSoftBerth must be non-null on this path, and its first part must be
                    // numeric.
                    String[] split1 = spareTicketlist.get(i).getSoftBerth().split(",");
                    spareTicketlist.get(i).setPrice(Float.parseFloat(split1[0]) / 10);
                    mRuanWo.add(spareTicketlist.get(i));
                } else {
                    float mNoSeat = Float.parseFloat(split) / 10;
                    spareTicketlist.get(i).setPrice(mNoSeat);
                    mRuanWo.add(spareTicketlist.get(i));
                }
            }
        }
        return mRuanWo;
    }

    /*wifi城际查询*/
    public static List<SpareTicketBean> GetWifiChengJi(List<SpareTicketBean> spareTicketlist) {
        // Rows pass through two stages. A gate first keeps only G, C or D codes whose getFuxinghao
        // is "是". The letter branches below then price each row and decide whether it is added.
        for (int i = 0; i < spareTicketlist.size(); i++) {
            if (spareTicketlist.get(i).getStationTrainCode().contains("G") || spareTicketlist.get(i).getStationTrainCode().contains("C") || spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                // getFuxinghao is read only for G, C and D rows, so only those rows need it to be
                // non-null.
                if (spareTicketlist.get(i).getFuxinghao().equals("是")) {
                    Log.e("TAG", "GetWifiChengJi: " + spareTicketlist.get(i).toString());
                } else {
                    continue;
                }
            } else {
                continue;
            }
            if (spareTicketlist.get(i).getStationTrainCode().contains("G")) {
                // As in GetChengJi, a G row whose button text contains "列車" is priced 99999 but
                // not added.
                if (spareTicketlist.get(i).getButtonTextInfo().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        mWifiChengJi.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("C")) {
                // The C rules are the same as in GetChengJi: the no-seat fare must be usable and
                // not "00000", or the row is skipped.
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "C");
                        float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                        spareTicketlist.get(i).setPrice(price);
                        mWifiChengJi.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                // D rows here look only at the second-class fare, not at the no-seat fare as
                // GetChengJi does.
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // A D row with no second-class fare is still kept, priced 99999. Otherwise the
                    // fare sets the price; for example, "3090" gives 309.0.
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        spareTicketlist.get(i).setPrice(99999);
                        mWifiChengJi.add(spareTicketlist.get(i));
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        mWifiChengJi.add(spareTicketlist.get(i));
                    }


                }
            }
        }
        // The shared static list is returned; GetQueryresult clears it before each call.
        return mWifiChengJi;
    }

    /*城际软卧查询*/
    public static List<SpareTicketBean> GetChengJiRuanWo(List<SpareTicketBean> spareTicketlist) {
        // No getFuxinghao check is made here, so G, C and D rows pass whatever that flag holds,
        // provided the soft berth is present.
        for (int i = 0; i < spareTicketlist.size(); i++) {
            if (spareTicketlist.get(i).getStationTrainCode().contains("G") || spareTicketlist.get(i).getStationTrainCode().contains("C") || spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                // A soft berth that is null, "" or holds "--" drops the row. The soft berth decides
                // only whether a row is kept. The price follows the same per-letter rules as
                // GetWifiChengJi.
                if (spareTicketlist.get(i).getSoftBerth() == null || spareTicketlist.get(i).getSoftBerth().equals("") || spareTicketlist.get(i).getSoftBerth().contains("--")) {
                    continue;
                }
            } else {
                continue;
            }
            if (spareTicketlist.get(i).getStationTrainCode().contains("G")) {
                // A G row whose button text contains "列车" is priced 99999 and left out of the
                // result.
                if (spareTicketlist.get(i).getButtonTextInfo().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        mChengJiRuan.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("C")) {
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // A C row is skipped when its no-seat fare is missing, holds "-" or is
                    // "00000". Otherwise that fare sets its price.
                    if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "C");
                        float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                        spareTicketlist.get(i).setPrice(price);
                        mChengJiRuan.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // A D row with no usable second-class fare is still added, priced 99999.
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        spareTicketlist.get(i).setPrice(99999);
                        mChengJiRuan.add(spareTicketlist.get(i));
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        mChengJiRuan.add(spareTicketlist.get(i));
                    }


                }
            }
        }
        // The result holds only G, C and D rows that have a soft berth.
        return mChengJiRuan;
    }

    /*wifi软卧查询*/
    public static List<SpareTicketBean> GetWifiRuanWo(List<SpareTicketBean> spareTicketlist) {
        for (int i = 0; i < spareTicketlist.size(); i++) {
            // Any train type passes if getFuxinghao is "是" and a soft berth that is not null, ""
            // and holds no "--" is present. The price is the first comma-separated soft-berth
            // value divided by 10, so that part must be numeric.
            if (spareTicketlist.get(i).getFuxinghao().equals("是")) {
                if (spareTicketlist.get(i).getSoftBerth() == null || spareTicketlist.get(i).getSoftBerth().equals("") || spareTicketlist.get(i).getSoftBerth().contains("--")) {
                    continue;
                }
            } else {
                continue;
            }
            // No train-code or button-text check applies after the gate, so every row that passes
            // it is priced and added.
            Log.e("TAG", "GetWifiRuanWo: " + spareTicketlist.get(i).toString());
            // The first comma-separated soft-berth value is used; for example, "3820,3950" gives
            // 382.0.
            float mSoftBerth = Float.parseFloat(spareTicketlist.get(i).getSoftBerth().split(",")[0]) / 10;
            spareTicketlist.get(i).setPrice(mSoftBerth);
            mWifiRuan.add(spareTicketlist.get(i));
        }
        // The shared static list is returned; GetQueryresult clears it before each call.
        return mWifiRuan;
    }

    /*wifi软卧城际查询*/
    public static List<SpareTicketBean> GetWifiChengJiRuanWo(List<SpareTicketBean> spareTicketlist) {
        // A row must pass three checks in order: its code contains G, C or D; its getFuxinghao is
        // "是"; and its rwNum is not null, "" or "--". Only then is it priced by letter.
        for (int i = 0; i < spareTicketlist.size(); i++) {
            if (spareTicketlist.get(i).getStationTrainCode().contains("G") || spareTicketlist.get(i).getStationTrainCode().contains("C") || spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                if (spareTicketlist.get(i).getFuxinghao().equals("是")) {
                    // This method gates on rwNum, while GetChengJiRuanWo gates on the soft-berth
                    // fare.
                    if (spareTicketlist.get(i).getRwNum() == null || spareTicketlist.get(i).getRwNum().equals("") || spareTicketlist.get(i).getRwNum().equals("--")) {
                        continue;
                    }
                } else {
                    continue;
                }
            } else {
                continue;
            }
            if (spareTicketlist.get(i).getStationTrainCode().contains("G")) {
                // A G row whose button text contains "列车" is priced 99999 but not added.
                if (spareTicketlist.get(i).getButtonTextInfo().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if (spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().contains("--")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "G");
                        float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                        spareTicketlist.get(i).setPrice(mSecondClassSeat);
                        mWifiChengJiRuan.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("C")) {
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    // A C row needs a no-seat fare with no "-" that is not "00000"; for example,
                    // "1080" gives 108.0.
                    if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000")) {
                        continue;
                    } else {
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "C");
                        float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                        spareTicketlist.get(i).setPrice(price);
                        mWifiChengJiRuan.add(spareTicketlist.get(i));
                    }
                }
            } else if (spareTicketlist.get(i).getStationTrainCode().contains("D")) {
                // The D pricing follows GetChengJi, except that the two paths which there keep a
                // row at 99999 skip the row here.
                if (spareTicketlist.get(i).getStationTrainCode().contains("列车")) {
                    spareTicketlist.get(i).setPrice(99999);
                } else {
                    if ((spareTicketlist.get(i).getSecondClassSeat() == null || spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat().equals("--")) || (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().equals("--"))) {
                        // When the second-class fare is usable and the no-seat fare is missing,
                        // "-" or "00000", the second-class fare sets the price. For example,
                        // "5530" gives 553.0.
                        if (spareTicketlist.get(i).getSecondClassSeat() != null && !spareTicketlist.get(i).getSecondClassSeat().equals("") && !spareTicketlist.get(i).getSecondClassSeat().contains("-") && (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000"))) {
                            if (!spareTicketlist.get(i).getSecondClassSeat().equals("") || spareTicketlist.get(i).getSecondClassSeat() != null || !spareTicketlist.get(i).getSecondClassSeat().contains("-") || spareTicketlist.get(i).getNoSeat() == null || !spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-") || spareTicketlist.get(i).getNoSeat().equals("00000")) {
                                Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getSecondClassSeat() + "D1");
                                float mSecondClassSeat = Float.parseFloat(spareTicketlist.get(i).getSecondClassSeat()) / 10;
                                spareTicketlist.get(i).setPrice(mSecondClassSeat);
                                mWifiChengJiRuan.add(spareTicketlist.get(i));
                            }
                        } else if (spareTicketlist.get(i).getNoSeat() == null || spareTicketlist.get(i).getNoSeat().equals("") || spareTicketlist.get(i).getNoSeat().contains("-")) {
                            // Both fares are missing here, so the row is left out with its price
                            // unchanged.
                            continue;
                        } else {
                            Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "D1");
                            // The second-class fare is missing and the no-seat fare is present;
                            // for example, "2150" gives 215.0.
                            float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                            mWifiChengJiRuan.add(spareTicketlist.get(i));
                        }
                    } else {
                        // Both fares are present, so the no-seat fare decides the price. For
                        // example, no seat "3090" gives 309.0.
                        Log.e("TAG", "GetChengJi: " + spareTicketlist.get(i).getNoSeat() + "D");
                        if (spareTicketlist.get(i).getNoSeat().equals("--")) {
                            continue;
                        } else {
                            float price = Float.parseFloat(spareTicketlist.get(i).getNoSeat()) / 10;
                            spareTicketlist.get(i).setPrice(price);
                            mWifiChengJiRuan.add(spareTicketlist.get(i));
                        }
                    }

                }
            }
        }
        // The result holds only rows that passed all three gates and got a price.
        return mWifiChengJiRuan;
    }

}
