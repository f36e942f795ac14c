/*
 * Second step of publishing a seat-change request: it takes the passenger's current ticket from a
 * sticky ChangeEvent and lets the user pick a target seat class, berth, reason text, fee and up to
 * five target seats, then checks them and posts them. onEvent narrows the seat classes by the
 * train-number letter and presets seatType. The seat-class dialog and wheelView then read and
 * update seatType and the label text, and each seat picked in wheelView is added to showDatas for
 * display and to datas as a code-prefixed string. On the next button the checks run in order,
 * datas is joined into goalSeats and sent with the event's ticket fields through
 * ApiService.publishChange, and clickAble blocks a second request until the first one ends.
 */
package com.melrinia.fragment.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.change.MyChangeActivity;
import com.melrinia.adapter.GridViewAddImgesAdpter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.change.ChangeResult;
import com.melrinia.event.ChangeEvent;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.customview.OneDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Fragment holding the second form page; its fields carry state between the event handler, the
 * dialogs and the submit handler.
 */
public class ReleaseChangeFragmentTwo extends BaseFragment {
    private static final String TAG = "ReleaseChangeFragmentTwo";
    @BindView(R.id.et_carriage_no)
    AppCompatEditText etCarriageNo;
    @BindView(R.id.et_seat_no)
    AppCompatEditText etSeatNo;
    @BindView(R.id.tv_remarks)
    TextView tvRemarks;
    @BindView(R.id.tv_seat_type)
    TextView tvSeatType;
    @BindView(R.id.tv_bed_type)
    TextView tvBedType;
    @BindView(R.id.et_fee)
    AppCompatEditText etFee;
    @BindView(R.id.tv_next)
    TextView tvNext;
    Unbinder unbinder;
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.ll_mult_choose)
    LinearLayout llMultChoose;
    @BindView(R.id.tv_mult_choose)
    TextView tvMultChoose;
    @BindView(R.id.tv_mult_choosed)
    TextView tvMultChoosed;
    /**
     * Ticket being changed, taken from the sticky event; the submit handler reads its fields, so
     * onEvent must have run before the next button is used.
     */
    private ChangeEvent changeEvent;
    OptionsPickerView pvOptions;
    /**
     * Rebuilt on each submit to join the target seats with commas.
     */
    private StringBuilder builder;

    /**
     * Each entry has the form seat-code#carriage-and-seat, for example "1#05车015号"; it must stay
     * index-aligned with showDatas, because the delete listener removes by position.
     */
    private List<String> datas;//选择的目标座位
    /**
     * Shorter labels for the grid, for example "05车015"; its size enforces the limit of five
     * seats.
     */
    private List<String> showDatas;//显示的目标座位

    /**
     * Picker columns, rebuilt on each wheelView call: carriages, seat or row numbers, letters for
     * seated coaches, and berths for sleepers.
     */
    private List<String> options1Items;
    private List<String> options2Items;
    private List<String> options3Items;
    private List<String> options4Items;
    private OneDialog oneDialog;
    private GridViewAddImgesAdpter gridViewAddImgesAdpter;
    /**
     * Target seat-class code, one of the keys of seatTypes; it starts from the old ticket and
     * changes through the seat-class dialog.
     */
    private String seatType;
    /**
     * Maps a seat-class code to its label; valueToKey below is the exact inverse, and both must be
     * edited together.
     */
    private Map<String, String> seatTypes;
    private Map<String, String> valueToKey;
    private String goalCarriageNo;
    private String[] beds;
    /**
     * All ten class labels; onEvent replaces this with the subset for the train.
     */
    private String[] seats = {"商务座", "特等座", "一等座", "二等座", "高软", "软卧", "硬卧", "硬座", "无座", "动卧"};
    /**
     * Index of the berth last chosen, used to preselect the berth dialog.
     */
    private int bedType;
    private int seatIndex;
    private Handler handler;
    /**
     * Seat-class code of the ticket being changed, compared with seatType on submit.
     */
    private String lastSeatType;
    /**
     * False while a publish request is in flight, so a second tap cannot send a duplicate.
     */
    private boolean clickAble = true;
    private LinkedHashMap<String, String> header;
    private String goalSeats;
    /**
     * Index of the reason last chosen, used to preselect the remarks dialog; it starts at the
     * first reason.
     */
    private int remarksType = 0;
    private String[] remarks;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens here, so the views exist before onViewCreated registers for the sticky
        // event whose handler writes to them.
        View inflate = inflater.inflate(R.layout.fragment_release_change2, null);
        unbinder = ButterKnife.bind(this, inflate);
        datas = new ArrayList<>();
        seatTypes = new HashMap<>();
        handler = new Handler();
        seatTypes.put("9", "商务座");
        seatTypes.put("P", "特等座");
        seatTypes.put("M", "一等座");
        seatTypes.put("O", "二等座");
        seatTypes.put("6", "高软");
        seatTypes.put("4", "软卧");
        seatTypes.put("3", "硬卧");
        seatTypes.put("1", "硬座");
        seatTypes.put("W", "无座");
        seatTypes.put("F", "动卧");
        valueToKey = new HashMap<>();
        valueToKey.put("商务座", "9");
        valueToKey.put("特等座", "P");
        valueToKey.put("一等座", "M");
        valueToKey.put("二等座", "O");
        valueToKey.put("高软", "6");
        valueToKey.put("软卧", "4");
        valueToKey.put("硬卧", "3");
        valueToKey.put("硬座", "1");
        valueToKey.put("无座", "W");
        valueToKey.put("动卧", "F");
        showDatas = new ArrayList<>();
        // The adapter receives both lists; wheelView adds to them and calls notifyDataSetChanged.
        gridViewAddImgesAdpter = new GridViewAddImgesAdpter(showDatas, datas, getContext());
        gridViewAddImgesAdpter.setOnDeleteListener(new GridViewAddImgesAdpter.OnDeleteListener() {
            @Override
            public void delete(int position) {
                // Removes the submission entry at the deleted grid position, keeping datas aligned
                // with the displayed list.
                datas.remove(position);
            }
        });
        gridView.setAdapter(gridViewAddImgesAdpter);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A sticky subscriber gets the last posted ChangeEvent at once on registration, so onEvent
        // runs right after the views are bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration lasts until the fragment itself is destroyed, not just its view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ChangeEvent event) {
        // Train number is upper-cased before testing, so "g123" takes the first branch; G or C is
        // checked before D, so a number containing both uses the first list.
        changeEvent = event;
        //设置支持车次
        if (event.getTrainNo().toUpperCase().contains("G") || event.getTrainNo().toUpperCase().contains("C")) {
            seats = new String[]{"商务座", "一等座", "二等座"};
        } else if (event.getTrainNo().toUpperCase().contains("D")) {
            seats = new String[]{"软卧", "二等座", "无座"};
        } else {
            seats = new String[]{"软卧", "硬卧", "硬座", "无座"};
        }
        //设置座位类型，无座默认为二等座或者硬座
        lastSeatType = changeEvent.getSeatType();
        // A ticket without a seat (code "W") defaults the target to the one seated class on the
        // train's list: each of the three lists holds exactly one of hard seat or second class, so
        // the loop sets exactly one of them. For a G train the list is business, first, second, so
        // 二等座 (code "O") is chosen.
        if (lastSeatType.equals("W")) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i].equals("硬座")) {
                    seatType = valueToKey.get("硬座");
                    tvSeatType.setText("硬座");
                }
                if (seats[i].equals("二等座")) {
                    seatType = valueToKey.get("二等座");
                    tvSeatType.setText("二等座");
                }
            }
        } else {
            seatType = lastSeatType;
            tvSeatType.setText(seatTypes.get(seatType));
        }
        //设置床位
        if (seatType.equals("3")) {
            beds = new String[]{"下铺", "中铺", "上铺"};
            tvBedType.setVisibility(View.VISIBLE);
        } else if (seatType.equals("4") || seatType.equals("F") || seatType.equals("6")) {
            tvBedType.setVisibility(View.VISIBLE);
            beds = new String[]{"下铺", "上铺"};
        } else {
            tvBedType.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_next, R.id.tv_seat_type, R.id.tv_bed_type, R.id.ll_mult_choose, R.id.tv_remarks})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_next:
                // For a sleeper target, each chosen seat must be in the ticket's own carriage. The
                // carriage is the text between "#" and "车": "3#05车015号上铺" gives "05", which is
                // compared as a string with the event's carriage number.
                if (tvBedType.getVisibility() == View.VISIBLE) {//选择了卧铺
                    for (int i = 0; i < datas.size(); i++) {
                        goalCarriageNo = datas.get(i).substring(datas.get(i).indexOf("#") + 1, datas.get(i).indexOf("车"));
                        if (!goalCarriageNo.equals(changeEvent.getCarriageNo())) {
                            ToastUtils.show(getContext(), "卧铺必须同车厢更换!");
                            return;
                        }
                    }
                }
                // A seatless ticket may only move to hard seat ("1") or second class ("O"); any
                // other ticket must keep its class, so seatType must equal lastSeatType.
                if (lastSeatType.equals("W")) {
                    if (seatType.equals("O") || seatType.equals("1")) {//变为硬座或者二等座
                    } else {
                        ToastUtils.show(getContext(), "无座只能换硬座或者二等座!");
                        return;
                    }
                } else {
                    if (!lastSeatType.equals(seatType)) {
                        ToastUtils.show(getContext(), "只能同席别之间换座!");
                        return;
                    }
                }
                // An empty fee skips the limit check; a fee of 100 passes, 101 is rejected.
                if (etFee.getText().toString().length() != 0) {
                    if (Integer.parseInt(etFee.getText().toString()) > 100) {
                        ToastUtils.show(getContext(), "金额不得超过100元!");
                        return;
                    }
                }
                if (datas.size() == 0) {
                    ToastUtils.show(getContext(), "请填写至少一个目标座位!");
                    return;
                }

                // Joins the entries with commas and then drops the trailing comma: ["O#03车12A",
                // "O#04车01B"] becomes "O#03车12A,O#04codes车01B" without a final comma.
                builder = new StringBuilder();
                for (int i = 0; i < datas.size(); i++) {
                    builder.append(datas.get(i)).append(",");
                }
                goalSeats = builder.substring(0, builder.length() - 1);

                // The header map is filled with the access token but is not passed to
                // publishChange here.
                header = new LinkedHashMap<>();
                header.put("accessToken", App.get().getToken());
                // The flag and the disabled button together stop repeat taps until onCompleted or
                // onError re-enables both.
                if (clickAble) {
                    clickAble = false;
                    tvNext.setClickable(false);
                    // The remarks text equal to the prompt sentence means no reason was chosen, so
                    // an empty string is sent in its place. The ticket fields come straight from
                    // the event, the train number upper-cased.
                    FinalHttp.with(ApiService.class)
                            .publishChange(
                                    tvRemarks.getText().toString().equals("可选择换座原因，提高换座成功率")?"":tvRemarks.getText().toString(),
                                    changeEvent.getDepartureTime(),
                                    changeEvent.getArrivedTime(),
                                    changeEvent.getTrainNo().toUpperCase(),
                                    changeEvent.getCarriageNo(),
                                    changeEvent.getSeatNo(),
                                    changeEvent.getStartStation(),
                                    changeEvent.getArriveStation(),
                                    changeEvent.getStartStationCode(),
                                    changeEvent.getArriveStationCode(),
                                    changeEvent.getSeatType(),
                                    changeEvent.getIdNo(),
                                    changeEvent.getIdType(),
                                    goalSeats,
                                    etFee.getText().toString(),
                                    "")
                            .compose(FinalHttp.progress(true))
                            .subscribe(new Subscriber<ResultObject<ChangeResult, Object>>() {
                                @Override
                                public void onCompleted() {
                                    // Re-enables submit and closes the progress dialog once the
                                    // stream ends normally.
                                    clickAble = true;
                                    tvNext.setClickable(true);
                                    FinalHttp.get().closeDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Shows the error message and restores the button so the user
                                    // can retry.
                                    ToastUtils.show(getContext(), e.getMessage());
                                    clickAble = true;
                                    tvNext.setClickable(true);
                                    FinalHttp.get().closeDialog();
                                }

                                @Override
                                public void onNext(ResultObject<ChangeResult, Object> result) {
                                    if (result != null) {
                                        // On success a non-cancelable dialog is shown, so the page
                                        // can only be left through its confirm button; other codes
                                        // show the server message if there is one.
                                        if (result.getCode() == ResultCode.SUCCESS) {
                                            oneDialog = new OneDialog(getContext());
                                            oneDialog.setCancelable(false);
                                            oneDialog.setmOnSureOnClickListener(new OneDialog.onSureOnClickListener() {
                                                @Override
                                                public void onSureClick() {
                                                    if (oneDialog != null) {
                                                        oneDialog.dismiss();
                                                        // Finishes the current activity and opens the list
                                                        // of the user's change requests.
                                                        getActivity().finish();
                                                        startActivity(new Intent(getContext(), MyChangeActivity.class));
                                                    }
                                                }
                                            });
                                            oneDialog.show();
                                        } else if (result.getMsg() != null) {
                                            ToastUtils.show(getContext(), result.getMsg());
                                        }
                                    }

                                }
                            });
                }
                break;

            case R.id.tv_seat_type:
                // Opens a single-choice dialog over the train's class subset set in onEvent.
                selectSeatTypeDiag(seats);
                break;
            case R.id.tv_bed_type:
                selectBedDiag(beds);
                break;
            case R.id.ll_mult_choose:
                // The limit counts the displayed seats, so five entries block the picker until one
                // is deleted.
                if (showDatas.size() >= 5) {
                    ToastUtils.show(getContext(), "最多选5个座位");
                } else {
                    wheelView();
                }
                break;
            case R.id.tv_remarks://选择换座原因
                // Fixed reason sentences; the chosen one replaces the prompt text in tvRemarks and
                // is sent as the remark.
                remarks = new String[]{
                        "老人不方便，需换一下铺，可补偿，万分感谢！",
                        "亲友同行，想坐在一起，如您愿意换座，不胜感激！",
                        "有个座想和您换一下，可以吗？",
                        "我的愿望就是想和您换个座，能满足一下吗？",
                        "有老人在您旁边，需要我照顾，方便和您换个座吗？",
                        "方便换个座吗？行李我给您搬"
                };
                selectRemarksDiag(remarks);
                break;
            default:
                break;
        }
    }

    /**
     * Preselects the current class in the dialog. If the label of seatType is not in arr,
     * seatIndex keeps its previous value. Choosing an item rewrites the label, maps it back to a
     * code through valueToKey, and repeats onEvent's berth rules.
     */
    private void selectSeatTypeDiag(String[] arr) {
        // 创建对话框
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(seatTypes.get(seatType))) {
                seatIndex = i;
            }
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        // 通过方法进行设置
        dialog.setSingleChoiceItems(arr, seatIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        tvSeatType.setText(arr[which]);
                        // Looks up the code from the label just set, so the label text and
                        // seatType stay in step.
                        ReleaseChangeFragmentTwo.this.seatType = valueToKey.get(tvSeatType.getText().toString());
                        if (seatType.equals("3")) {
                            beds = new String[]{"下铺", "中铺", "上铺"};
                            tvBedType.setVisibility(View.VISIBLE);

                        } else if (seatType.equals("F") || seatType.equals("4") || seatType.equals("6")) {
                            tvBedType.setVisibility(View.VISIBLE);
                            beds = new String[]{"下铺", "上铺"};
                        } else {
                            tvBedType.setVisibility(View.INVISIBLE);
                        }

                    }
                });
        dialog.create().show();
    }

    /**
     * Shows the berth list last set by onEvent or the class dialog, preselecting the previous
     * choice, and records the chosen index and label.
     */
    private void selectBedDiag(String[] arr) {
        // 创建对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        // 通过方法进行设置
        dialog.setSingleChoiceItems(arr, bedType,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bedType = which;
                        tvBedType.setText(arr[which]);

                    }
                });
        dialog.create().show();
    }

    /**
     * Single-choice dialog over the reason sentences, preselecting the last chosen one.
     */
    private void selectRemarksDiag(String[] remarks) {
        // 创建对话框
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        // 通过方法进行设置
        dialog.setSingleChoiceItems(remarks, remarksType,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        remarksType = which;
                        tvRemarks.setText(remarks[which]);

                    }
                });
        dialog.create().show();
    }

    /**
     * Builds the picker columns from the seat-class label, then chooses the picker form from which
     * optional column is filled. Defaults are 20 carriages ("01车厢".."20车厢") and 120 numbers
     * zero-padded to three digits ("001号".."120号"); classes not matched below, such as hard seat
     * or the special class, keep these two columns.
     */
    private void wheelView(){
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options4Items = new ArrayList<>();
        for (int i = 1; i < 21; i++) {
            if (i < 10) {
                options1Items.add("0" + i + "车厢");
            } else {
                options1Items.add(i + "车厢");
            }
        }
        for (int i = 1; i < 121; i++) {
            if (i < 10) {
                options2Items.add("00" + i + "号");
            } else if (i >= 10 && i < 100) {
                options2Items.add("0" + i + "号");
            } else {
                options2Items.add(i + "号");
            }
        }
        // Business, first and second class use 17 carriages, 17 rows ("01排".."17排") and a third
        // column of seat letters A, B, C, D, F.
        if (tvSeatType.getText().toString().contains("商务座") || tvSeatType.getText().toString().contains("一等座") || tvSeatType.getText().toString().contains("二等座")) {
            options1Items.clear();
            options2Items.clear();
            for (int i = 1; i < 18; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (int i = 1; i < 18; i++) {
                if (i < 10) {
                    options2Items.add("0" + i + "排");
                } else {
                    options2Items.add(i + "排");
                }
            }
            options3Items.add("A座");
            options3Items.add("B座");
            options3Items.add("C座");
            options3Items.add("D座");
            options3Items.add("F座");
        } else if (tvSeatType.getText().toString().contains("硬卧")) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (int i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (int i = 1; i < 121; i++) {
                if (i < 10) {
                    options2Items.add("00" + i + "号");
                } else if (i >= 10 && i < 100) {
                    options2Items.add("0" + i + "号");
                } else {
                    options2Items.add(i + "号");
                }
            }
            options4Items.add("上铺");
            options4Items.add("中铺");
            options4Items.add("下铺");
        } else if (tvSeatType.getText().toString().contains("软卧")) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (int i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (int i = 1; i < 121; i++) {
                if (i < 10) {
                    options2Items.add("00" + i + "号");
                } else if (i >= 10 && i < 100) {
                    options2Items.add("0" + i + "号");
                } else {
                    options2Items.add(i + "号");
                }
            }
            options4Items.add("上铺");
            options4Items.add("下铺");
        } else if (tvSeatType.getText().toString().contains("高软")) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (int i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (int i = 1; i < 121; i++) {
                if (i < 10) {
                    options2Items.add("00" + i + "号");
                } else if (i >= 10 && i < 100) {
                    options2Items.add("0" + i + "号");
                } else {
                    options2Items.add(i + "号");
                }
            }
            options4Items.add("上铺");
            options4Items.add("下铺");
        } else if (tvSeatType.getText().toString().contains("动卧")) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (int i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (int i = 1; i < 121; i++) {
                if (i < 10) {
                    options2Items.add("00" + i + "号");
                } else if (i >= 10 && i < 100) {
                    options2Items.add("0" + i + "号");
                } else {
                    options2Items.add(i + "号");
                }
            }
            options4Items.add("上铺");
            options4Items.add("下铺");
        } else if (tvSeatType.getText().toString().contains("无座")) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            options4Items.clear();
            for (int i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (int i = 1; i < 121; i++) {
                if (i < 10) {
                    options2Items.add("00" + i + "号");
                } else if (i >= 10 && i < 100) {
                    options2Items.add("0" + i + "号");
                } else {
                    options2Items.add(i + "号");
                }
            }
        }
        // Only one of these three conditions can hold, because no branch fills both options3Items
        // and options4Items; it picks a two-column picker, a picker with seat letters, or a picker
        // with berths.
        if (options3Items.size() == 0 && options4Items.size() == 0) {
            pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1)
                            + options2Items.get(option2);
                    // Display strips 排, 厢, 号 and 座: "05车厢015号" shows as "05车015". The stored entry
                    // keeps 号 and is prefixed with the code, giving "1#05车015号".
                    showDatas.add(tx.replace("排", "").replace("厢", "").replace("号", "").replace("座", ""));//显示的座位
                    datas.add(seatType + "#" + tx.replace("排", "").replace("厢", "").replace("座", ""));//选择的目标座位
                    gridViewAddImgesAdpter.notifyDataSetChanged();
                }
            })
                    .build();
            // No third list, so the picker shows only carriage and number.
            pvOptions.setNPicker(options1Items, options2Items, null);
            pvOptions.show();
        }

        if (options3Items.size() > 0 && options4Items.size() == 0) {
            pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1)
                            + options2Items.get(option2)
                            + options3Items.get(options3);
                    // The third column's value is appended: "03车厢12排A座" shows as "03车12A" and is
                    // stored as "O#03车12A", since 座 is removed from the letter too.
                    showDatas.add(tx.replace("排", "").replace("厢", "").replace("号", "").replace("座", ""));
                    datas.add(seatType + "#" + tx.replace("排", "").replace("厢", "").replace("座", ""));
                    gridViewAddImgesAdpter.notifyDataSetChanged();

                }
            })
                    .build();
            // Third column is the seat letter list.
            pvOptions.setNPicker(options1Items, options2Items, options3Items);
            pvOptions.show();
        }
        if (options3Items.size() == 0 && options4Items.size() > 0) {
            pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String tx = options1Items.get(options1)
                            + options2Items.get(option2)
                            + options4Items.get(options3);
                    // The berth list is placed in the picker's third column, so options3 indexes
                    // options4Items: "05车厢015号上铺" shows as "05车015上铺" and is stored as
                    // "3#05车015号上铺".
                    showDatas.add(tx.replace("排", "").replace("厢", "").replace("号", "").replace("座", ""));
                    datas.add(seatType + "#" + tx.replace("排", "").replace("厢", "").replace("座", ""));
                    gridViewAddImgesAdpter.notifyDataSetChanged();

                }
            })
                    .build();
            // Berths fill the picker's third column in place of seat letters.
            pvOptions.setNPicker(options1Items, options2Items, options4Items);
            pvOptions.show();

        }

    }
}
