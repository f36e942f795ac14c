/*
 * Collects the details of a ticket to be changed: stations, travel date, train number, seat class,
 * berth, carriage and seat, and ID type and number. These are entered through pickers and dialogs,
 * or filled from a scanned code that decodeNet sends to the server. Pressing next builds a
 * TicketBean. After a scan it goes straight on; otherwise verrifyTicket asks the server to confirm
 * the ticket and supply departure and arrival times. Both paths replace this fragment with
 * ReleaseChangeFragmentTwo on the back stack and post a sticky ChangeEvent through EventBus.
 * Fields such as seatTypecoach, bedscoach and startDate hold the user's choices so onResume can
 * redraw the form on return.
 */
package com.melrinia.fragment.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.CalendarDay;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.change.MyCaptureActivity;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.change.DecodeResult;
import com.melrinia.bean.change.TicketBean;
import com.melrinia.bean.change.VerrifyResult;
import com.melrinia.event.ChangeEvent;
import com.melrinia.util.CommonFuns;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.customview.ContactSortModel;
import com.zaaach.citypicker.model.HotCity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * Also acts as the date picker's listener, so onDateSet receives the chosen travel date.
 */
public class ReleaseChangeFragmentOne extends BaseFragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_idcard_type)
    TextView tvIdcardType;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.et_train_no)
    AppCompatEditText etTrainNo;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_carriage_no)
    AppCompatEditText etCarriageNo;
    @BindView(R.id.et_seat_no)
    AppCompatEditText etSeatNo;
    @BindView(R.id.ed_seat_type)
    TextView edSeatType;
    @BindView(R.id.tv_bed_type)
    TextView tvBedType;
    @BindView(R.id.et_idcard_no)
    AppCompatEditText etIdcardNo;
    @BindView(R.id.ll_seat_detail)
    LinearLayout llSeatDetail;
    @BindView(R.id.tv_seat_detail)
    TextView tvSeatDetail;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; the bound views
     * are valid only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Pattern used for ID type "C": one H or M, then exactly ten digits. check applies it with
     * matches(), so the whole string must fit: "H1234567890" passes, while "H123456789" (nine
     * digits) fails.
     */
    public static final String HKMAKAO = "[HM]{1}[0-9]{10}";
    /**
     * Request code for the scan activity. onActivityResult matches it to read the decoded text,
     * and it differs from START_STATION_CODE (1) and END_STATION_CODE (2).
     */
    public static final int REQUEST_CODE = 365;
    private String[] items;
    private Intent intent;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private ReleaseChangeFragmentTwo releaseChangeFragmentTwo;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private ContactSortModel dataBean1;
    private ContactSortModel dataBean2;
    /**
     * Seat-class labels offered in the seat dialog. The train-number watcher and decodeNet replace
     * this with a shorter list chosen by the letter in the train number.
     */
    private String[] seats = {"商务座", "特等座", "一等座", "二等座", "高软", "软卧", "硬卧", "硬座", "无座", "动卧"};
//seatTypes和valueToKey是中文和数字 对应的Map
    private Map<String, String> seatTypes;
    /**
     * Inverse of seatTypes, turning a picked label back into the code that is sent to the server.
     */
    private Map<String, String> valueToKey;
    /**
     * Preselected row of the ID-type dialog. If the current type is not in the offered list, it
     * keeps its value from the previous call.
     */
    private int index;
    /**
     * Preselected row of the seat-class dialog, kept from the previous call when there is no
     * match.
     */
    private int seatIndex;
    /**
     * Current seat-class code, a key of seatTypes, sent in the request and the ChangeEvent. It is
     * null until the train number is typed, a class is picked, a scan is decoded or onResume
     * restores seatTypecoach.
     */
    private String seatType;
    //idTypes和idToType是中文和字母对应的map
    private Map<String, String> idTypes;
    private Map<String, String> idToType;
    //seatTypecoach这个是临时座位类型，用于保存用户在不同页面切换后候的状态
    private String seatTypecoach;
    /**
     * Date text read from tvStartDate on next, parsed with f.
     */
    private String tvStartDateValue;
    /**
     * Berth labels for the current seat class. They are set when a berth class is chosen and shown
     * by selectBedDiag.
     */
    private String[] beds;
    /**
     * Index into beds of the chosen berth; it is also the preselected row the next time the berth
     * dialog opens.
     */
    private int bedType;
    /**
     * The beds array as saved on next, so onResume can restore the berth list after the user comes
     * back.
     */
    private String[] bedscoach;
    private String bed;
    //扫码返回的字符串
    private String decodedString;
    private DecodeResult.DataBean data;
    /**
     * Epoch milliseconds from the decoded scan, formatted with f3 into departureTime and
     * arrivedTime.
     */
    private long arrivedTimedecode;
    private long departureTimedecode;
    /**
     * Times in yyyy-MM-dd HH:mm form that go into the ChangeEvent. decodeNet sets them after a
     * scan; verrifyTicket sets them from the server reply.
     */
    private String departureTime;
    private String arrivedTime;
    /**
     * f3 formats times as yyyy-MM-dd HH:mm, f2 parses server times in yyyyMMdd HH:mm, f is the
     * yyyy-MM-dd travel date and f4 the yyyyMMdd date sent to the server. All four are created in
     * onCreateView.
     */
    private SimpleDateFormat f3;
    private SimpleDateFormat f2;
    private SimpleDateFormat f;
    private SimpleDateFormat f4;
    private String bedTypedecode;
    //validate用来判断身份证号是否可用的布尔类型
    private boolean validate;
    /**
     * Built on next and read by verrifyTicket to fill the request parameters.
     */
    private TicketBean ticketBean;
    private ChangeEvent event;
    /**
     * Server departure and arrival times as yyyyMMdd HH:mm text, parsed with f2 into serverStart
     * and serverArrive.
     */
    private String start_date;
    private String arrive_date;
    private long serverStart;
    private long serverArrive;
    //idcardType身份证类型
    private String idcardType = "1";
    /**
     * Request codes for the station picker. onActivityResult also requires result code 2 before it
     * takes the station.
     */
    private static final int START_STATION_CODE = 1;
    private static final int END_STATION_CODE = 2;
    private String id;
    private String token;
    /**
     * Travel date in epoch milliseconds, parsed on next and formatted with f4 for the TicketBean.
     * If parsing fails it keeps its earlier value, which is 0 at first.
     */
    private long toServerLong;
    /**
     * Station codes sent to the server, set by the station picker results or by a decoded scan.
     */
    private String startCode;
    private String ariveCode;
    /**
     * Travel date shown in tvStartDate. onResume sets it to today when null. onDateSet writes it
     * without zero padding, so month index 2 and day 5 end in "-3-5".
     */
    private String startDate;
    /**
     * Seat picker columns built in wheelView: carriage, seat number or row, seat letter, and
     * berth.
     */
    private List<String> options1Items;
    private List<String> options2Items;
    private List<String> options3Items;
    private List<String> options4Items;
    /**
     * Carriage number without its suffix, e.g. "05", set by the picker or by a decoded scan.
     */
    private String carriageNo;
    /**
     * Seat number typed into etSeatNo, padded to three digits on next.
     */
    private String seatNo = "";
    private String seatNoLast;
    private boolean isBed;
    /**
     * Seat as built by the picker or a scan. It is a number only, a row plus letter, a number plus
     * berth label, or empty for no seat, and it is sent in both the TicketBean and the
     * ChangeEvent.
     */
    private String finalSeatNo;
    /**
     * Seat picker, rebuilt each time wheelView runs.
     */
    OptionsPickerView pvOptions;
    private List<HotCity> hotCities;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_release_change1, null);
        // The lookup maps are filled here, before any click handler or onResume can read them.
        seatTypes = new HashMap<>();
        valueToKey = new HashMap<>();
        idTypes = new HashMap<>();
        idToType = new HashMap<>();
        // Each of the six ID codes maps to a label, and idToType holds the exact inverse, so a
        // label from the dialog always maps back to a code.
        idTypes.put("1", "二代身份证");
        idTypes.put("C", "港澳居民来往内地通行证");
        idTypes.put("G", "台湾居民来往大陆通行证");
        idTypes.put("H", "外国人居留证");
        idTypes.put("R", "港澳台居民居住证");
        idTypes.put("B", "护照");
        idToType.put("二代身份证","1" );
        idToType.put("港澳居民来往内地通行证","C");
        idToType.put("台湾居民来往大陆通行证","G");
        idToType.put("外国人居留证", "H");
        idToType.put("港澳台居民居住证", "R");
        idToType.put("护照", "B");
        // Each of the ten labels in seats has one code here and the same pair reversed in
        // valueToKey.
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

        // Binding must follow inflation and come before any bound view is touched below.
        unbinder = ButterKnife.bind(this, view);
        calendar = Calendar.getInstance();
        // The picker opens on today's date and reports back to this fragment through onDateSet.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
        f = new SimpleDateFormat("yyyy-MM-dd");
        f2 = new SimpleDateFormat("yyyyMMdd HH:mm");
        f3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        f4 = new SimpleDateFormat("yyyyMMdd");
        // startDate is normally still null here; onResume fills it with today's date.
        tvStartDate.setText(startDate);
        // Every edit to the train number resets the seat-class list and selects its first entry,
        // so the class always fits the train type that the letter implies.
        etTrainNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Letters are tested in the order G, C, D with contains, so a G anywhere wins.
                // "D301" gives the six-entry list, while "K12" or an empty number falls through to
                // the four-entry list.
                if (etTrainNo.getText().toString().toUpperCase().contains("G")) {
                    seats = new String[]{"商务座", "一等座", "二等座"};
                } else if (etTrainNo.getText().toString().toUpperCase().contains("C")) {
                    seats = new String[]{"商务座", "一等座", "二等座", "无座"};
                } else if (etTrainNo.getText().toString().toUpperCase().contains("D")) {
                    seats = new String[]{"商务座", "一等座", "二等座", "软卧", "动卧", "无座"};
                } else {
                    seats = new String[]{"软卧", "硬卧", "硬座", "无座"};
                }
                // seats[0] always exists and every entry has a code in valueToKey, so seatType
                // becomes a non-null code, e.g. "9" for a G train.
                edSeatType.setText(seats[0]);
                seatType = valueToKey.get(edSeatType.getText().toString());
                // Code 3 has three berths, and F, 4 and 6 have two. Other classes hide the berth
                // view but keep its space in the layout and leave beds as it was.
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

        return view;
    }


    /**
     * Redraws the form from the fields saved on next or set by pickers. This matters after coming
     * back from ReleaseChangeFragmentTwo or from a child activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The seat summary is redrawn only once both parts have been set by the picker or a scan.
        if (carriageNo != null && finalSeatNo != null) {
            tvSeatDetail.setText(carriageNo + "车" + finalSeatNo);
        }
        // The first time through, the travel date defaults to today in yyyy-MM-dd.
        if (startDate == null) {
            startDate = f.format(System.currentTimeMillis());
        }
        tvStartDate.setText(startDate);

        if (startDate != null)
            tvStartDate.setText(startDate);

        if (dataBean1 != null)
            tvStart.setText(dataBean1.getStationName());

        if (dataBean2 != null)
            tvEnd.setText(dataBean2.getStationName());

        // Shows the label for the current ID type code, which is "1" by default.
        tvIdcardType.setText(idTypes.get(idcardType));
        // Restores the seat class saved on next; seatTypecoach stays null until next has been
        // pressed once.
        if (seatTypecoach != null) {
            seatType = seatTypecoach;
            edSeatType.setText(seatTypes.get(seatType));
        }
        if (bedscoach != null) {
            beds = bedscoach;
            // Guards against a saved index from a longer list, e.g. bedType 2 from a three-berth
            // class when beds now has only two entries.
            if (bedType < beds.length) {
                tvBedType.setText(beds[bedType]);
            }
        }
        // After a scan, each resume sends the decoded text again, so the form is refilled from the
        // server.
        if (decodedString != null) {
            decodeNet(decodedString);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings; bound views must not be used after this.
        unbinder.unbind();
    }

    /**
     * Routes each bound view's click. next validates and advances; the others open pickers,
     * dialogs or activities.
     */
    @OnClick({R.id.tv_scan, R.id.tv_next, R.id.tv_idcard_type, R.id.tv_start_date, R.id.tv_start, R.id.tv_end, R.id.ed_seat_type, R.id.tv_bed_type, R.id.ll_seat_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                // The scanned result comes back in onActivityResult under REQUEST_CODE.
                intent = new Intent(getContext(), MyCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_next:
                bed = tvBedType.getText().toString();
                // The ID number check depends on the type. Type "1" is validated unless it
                // contains ****, type "C" must match HKMAKAO, and other types pass unchecked.
                switch (idcardType) {
                    case "1":
                        if (!etIdcardNo.getText().toString().contains("****")) {
                            try {
                                validate = CommonFuns.IDCardValidate(getContext(), etIdcardNo.getText().toString());
                            } catch (ParseException e) {
                                validate = false;
                                e.printStackTrace();
                            }
                            // Returns without a message when the length is not 18 or
                            // CommonFuns.IDCardValidate rejects the number, including when that
                            // call throws ParseException.
                            if (etIdcardNo.getText().toString().length() != 18 || !validate == true) {
                                return;
                            }
                        }
                        break;
                    case "C":
                        if (!check(etIdcardNo.getText().toString(), HKMAKAO)) {
                            ToastUtils.show(getContext(), "港澳居民来往内地通行证格式不正确");
                            return;
                        }
                        break;
                    case "G":
                        break;
                }

                // Any of these that still shows the placeholder text counts as unset, and the
                // train number must be non-empty. The date, seat and ID number are not checked
                // here.
                if (!tvStart.getText().toString().equals("请选择")
                        && !tvEnd.getText().toString().equals("请选择")
                        && etTrainNo.getText().length() != 0
                        && !tvIdcardType.getText().toString().equals("请选择")) {
                    // Saved so onResume can restore the seat class and berth list when the user
                    // returns to this fragment.
                    seatTypecoach = seatType;
                    bedscoach = beds;
                    tvStartDateValue = tvStartDate.getText().toString();
                    try {
                        // A parse failure leaves toServerLong unchanged. SimpleDateFormat parsing
                        // also accepts the unpadded form that onDateSet writes.
                        toServerLong = f.parse(tvStartDateValue).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Pads to three digits, so "7" becomes "007" and "12" becomes "012". Input
                    // longer than three drops its first character, so "0123" becomes "123".
                    seatNo = etSeatNo.getText().toString();
                    if (seatNo.length() > 3) {
                        seatNo = seatNo.substring(1, seatNo.length());
                    } else if (seatNo.length() == 1) {
                        seatNo = "00" + seatNo;
                    } else if (seatNo.length() == 2) {
                        seatNo = "0" + seatNo;
                    }
                    // The request takes carriageNo and finalSeatNo from the picker or scan, not
                    // from the typed seat number.
                    ticketBean = new TicketBean(f4.format(toServerLong), etTrainNo.getText().toString(), startCode, ariveCode, idcardType, etIdcardNo.getText().toString(), carriageNo, finalSeatNo, seatType);
                    //decodedString是为了判断是否扫码了
                    if (decodedString != null) {
                        // After a scan, departureTime and arrivedTime are already set from the
                        // decoded data, so no server check runs before moving on.
                        releaseChangeFragmentTwo = new ReleaseChangeFragmentTwo();
                        fragmentManager = getFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        // The back stack entry lets back return to this fragment, where onResume
                        // restores the form.
                        transaction.replace(R.id.container, releaseChangeFragmentTwo, "releaseTwo").addToBackStack(null).commit();
                        event = new ChangeEvent();
                            event.setDepartureTime(departureTime);
                            event.setArrivedTime(arrivedTime);
                            event.setStartStation(tvStart.getText().toString());
                            event.setStartStationCode(startCode);
                            event.setArriveStationCode(ariveCode);
                            event.setArriveStation(tvEnd.getText().toString());
                            event.setTrainNo(etTrainNo.getText().toString().toUpperCase());
                            event.setSeatType(seatType + "");
                            event.setCarriageNo(carriageNo);
                            event.setSeatNo(finalSeatNo);
                            event.setIdType(idcardType + "");
                            event.setIdNo(etIdcardNo.getText().toString());
                        // A sticky post keeps the event in EventBus, so ReleaseChangeFragmentTwo
                        // receives it even if it registers after this call.
                        EventBus.getDefault().postSticky(event);
                    } else {
                            // Without a scan, the server must confirm the ticket, and the form
                            // advances only on a positive reply.
                            verrifyTicket();
                    }
                } else {
                    ToastUtils.show(getContext(), "请把信息补充完整!");
                }
                break;
            case R.id.tv_bed_type:
                // Offers the berth list of the current seat class, as set by the seat dialog, the
                // watcher or onResume.
                selectBedDiag(beds);
                break;
            case R.id.ll_seat_detail:
                // The seat picker needs a train number to pick its layout, and a berth choice
                // (when the seat type has berths) before it opens.
                if (etTrainNo.getText().toString().length() == 0) {
                    ToastUtils.show(getContext(), "请先输入车次!");
                } else {
                    if (tvBedType.getVisibility() == View.VISIBLE && tvBedType.getText().toString().equals("请选择")) {
                        ToastUtils.show(getContext(), "请先选择席别!");
                    } else {
                        wheelView();
                    }
                }
                break;
            case R.id.tv_idcard_type:
                // Only four of the six types in idTypes are offered here.
                items = new String[]{"二代身份证", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "护照"};
                selectTypeDiag(items);
                break;
            case R.id.tv_start_date:
                // Allows today through 60 days ahead. That is 24*60*60*1000 ms per day times 60,
                // or 5,184,000,000 ms; the L suffix keeps the product in long, since it exceeds
                // int range.
                datePickerDialog.setDateConstraints(new CalendarDay(System.currentTimeMillis()), new CalendarDay(System.currentTimeMillis() + 24L * 60 * 60 * 1000 * 60));
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getFragmentManager(), "");
                break;
            case R.id.tv_start:
                // Both station buttons open the same activity; the request code tells
                // onActivityResult which end to fill.
                intent = new Intent(getContext(), StationActivity.class);
                startActivityForResult(intent, START_STATION_CODE);
                break;
            case R.id.tv_end:
                intent = new Intent(getContext(), StationActivity.class);
                startActivityForResult(intent, END_STATION_CODE);
                break;
            case R.id.ed_seat_type:
                // Uses the list set by the watcher or decodeNet, or the full ten-class list if
                // neither has run.
                selectSeatTypeDiag(seats);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the TicketBean fields to the server. On a confirmed reply it stores the server's times
     * and moves on as the scan path does; otherwise it shows the server's message or a mismatch
     * toast.
     */
    private void verrifyTicket() {
        FinalHttp.with(ApiService.class).verifyTicket(ticketBean.getDepartureTime(), ticketBean.getTrainNo().toUpperCase(), ticketBean.getStartStationCode(), ticketBean.getArriveStationCode(), ticketBean.getIdType(), ticketBean.getIdNo(), ticketBean.getCarriageNo(), ticketBean.getSeatNo(), ticketBean.getSeatType())
                .compose(FinalHttp.<VerrifyResult>progress(false)).subscribe(new Subscriber<VerrifyResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Network and parse errors show their message, and the form stays as it is for
                // another try.
                ToastUtils.show(getContext(), e.getMessage());
            }

            @Override
            public void onNext(VerrifyResult verrifyResult) {
                // Both conditions must hold to advance: a status of 0, and an inner data string
                // equal to "true".
                if (verrifyResult.getStatus() == 0) {
                    if (verrifyResult.getData().getData().equals("true")) {
                        start_date = verrifyResult.getData().getStart_date();
                        arrive_date = verrifyResult.getData().getArrive_date();
                        // Server times are parsed with f2 and reformatted with f3. A parse failure
                        // leaves serverStart and serverArrive at their earlier values, 0 at first.
                        try {
                            serverStart = f2.parse(start_date).getTime();
                            serverArrive = f2.parse(arrive_date).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        departureTime = f3.format(serverStart);
                        arrivedTime = f3.format(serverArrive);
                        releaseChangeFragmentTwo = new ReleaseChangeFragmentTwo();
                        fragmentManager = getFragmentManager();
                        transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.container, releaseChangeFragmentTwo, "releaseTwo").addToBackStack(null).commit();
                        event = new ChangeEvent();
                        event.setDepartureTime(departureTime);
                        event.setArrivedTime(arrivedTime);
                        event.setStartStation(tvStart.getText().toString());
                        event.setStartStationCode(startCode);
                        event.setArriveStationCode(ariveCode);
                        event.setArriveStation(tvEnd.getText().toString());
                        // Train, carriage and seat come from ticketBean, so the event carries what
                        // the server checked.
                        event.setTrainNo(ticketBean.getTrainNo());
                        event.setSeatType(seatType + "");
                        event.setCarriageNo(ticketBean.getCarriageNo());
                        event.setSeatNo(ticketBean.getSeatNo());
                        event.setIdType(idcardType + "");
                        event.setIdNo(etIdcardNo.getText().toString());
                        EventBus.getDefault().postSticky(event);
                    } else {
                        ToastUtils.show(getContext(), "车票信息一致性错误");
                    }
                } else {
                    ToastUtils.show(getContext(), verrifyResult.getMessage());
                }
            }
        });

    }

    /**
     * A whole-string match: the value must fit the pattern from its first character to its last.
     */
    private boolean check(String i, String regex) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(i);
        return matcher.matches();
    }

    /**
     * monthOfYear is zero-based, hence the +1. Neither month nor day is zero-padded.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        startDate = new String(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
        tvStartDate.setText(startDate);
    }

    /**
     * Preselects the row whose label matches the current ID type, then stores the code of the
     * picked label back into idcardType.
     */
    private void selectTypeDiag(final String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(idTypes.get(idcardType))) {
                index = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(arr, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvIdcardType.setText(arr[which]);
                // Every offered label has an entry in idToType, so idcardType never becomes null
                // here.
                idcardType=idToType.get(arr[which]);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Follows the same pattern for seat class. Picking a class also rebuilds the berth list and
     * shows or hides the berth view, as the train-number watcher does.
     */
    private void selectSeatTypeDiag(final String[] arr) {
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(seatTypes.get(seatType))) {
                // While seatType is null, HashMap.get returns null and equals(null) is false, so
                // seatIndex keeps its earlier value, 0 at first.
                seatIndex = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(arr, seatIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                edSeatType.setText(arr[which]);
                seatType = valueToKey.get(arr[which]);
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
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The station picker reports success with result code 2. The chosen station's name and
        // code arrive in a serialized ContactSortModel.
        if (requestCode == START_STATION_CODE && resultCode == 2 && data != null) {
            dataBean1 = (ContactSortModel) data.getSerializableExtra("contactSortModel");
            tvStart.setText(dataBean1.getStationName());
            startCode = dataBean1.getStationCode();
        }
        if (requestCode == END_STATION_CODE && resultCode == 2 && data != null) {
            dataBean2 = (ContactSortModel) data.getSerializableExtra("contactSortModel");
            tvEnd.setText(dataBean2.getStationName());
            ariveCode = dataBean2.getStationCode();
        }
        // A scan result carries result_type 1 with the decoded text, or 2 when decoding failed.
        // The result code is not checked.
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    // Kept in a field so onResume decodes it again and next knows a scan was done.
                    decodedString = bundle.getString("result_string");
                    decodeNet(decodedString);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Sends the scanned text to the server and fills the whole form from the reply: stations and
     * codes, date, times, train, ID, seat class, carriage and seat.
     */
    private void decodeNet(String decodedString) {
        id = App.get().getUser_2().getId();
        token = App.get().getToken();
        FinalHttp.with(ApiService.class).decode(decodedString).compose(FinalHttp.<DecodeResult>progress(false)).subscribe(new Subscriber<DecodeResult>() {
            @Override
            public void onCompleted() {
                // Closes the progress dialog once the stream completes.
                FinalHttp.get().closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(getContext(), e.getMessage());
            }

            @Override
            public void onNext(DecodeResult decodeResult) {
                if (null != decodeResult) {
                    if (decodeResult.getStatus() == 0) {
                        data = decodeResult.getData();
                        if (data != null) {
                            arrivedTimedecode = data.getArrivedTime();
                            departureTimedecode = data.getDepartureTime();
                            // Decoded times are epoch milliseconds. They are formatted with f3 for
                            // the event and with f for the date view.
                            departureTime = f3.format(departureTimedecode);
                            arrivedTime = f3.format(arrivedTimedecode);
                            startCode = data.getStartStationCode();
                            ariveCode = data.getArriveStationCode();
                            startDate = f.format(data.getDepartureTime());
                            tvStartDate.setText(startDate);
                            tvStart.setText(data.getStartStation());
                            tvEnd.setText(data.getArriveStation());
                            departureTime = f3.format(data.getDepartureTime());
                            arrivedTime = f3.format(data.getArrivedTime());
                            // Setting the train number fires the watcher, which resets the seat
                            // class to the first entry of its list. seatType and the seat label
                            // are set after this line, so the decoded class wins.
                            etTrainNo.setText(data.getTrainNo());
                            etIdcardNo.setText(data.getIdNo());
                            seatType = data.getSeatType();
                            // Strips the carriage character, so "05车" becomes "05", the same form
                            // the picker stores.
                            carriageNo = data.getCarriageNo().replace("车", "");
                            finalSeatNo = data.getSeatNo();
                            Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                            tvSeatDetail.setText(carriageNo+"车"+finalSeatNo);
                            edSeatType.setText(seatTypes.get(data.getSeatType()));
                            idcardType = data.getIdType();
                            tvIdcardType.setText(idTypes.get(data.getIdType()));
                            // Uses the same train-type rule as the watcher, so the seat dialog
                            // offers classes that fit the decoded train.
                            if (etTrainNo.getText().toString().toUpperCase().contains("G")) {
                                seats = new String[]{"商务座", "一等座", "二等座"};
                            } else if (etTrainNo.getText().toString().toUpperCase().contains("C")) {
                                seats = new String[]{"商务座", "一等座", "二等座", "无座"};
                            } else if (etTrainNo.getText().toString().toUpperCase().contains("D")) {
                                seats = new String[]{"商务座", "一等座", "二等座", "软卧", "动卧", "无座"};
                            } else {
                                seats = new String[]{"软卧", "硬卧", "硬座", "无座"};
                            }
                        }else{
                            ToastUtils.show(getContext(),decodeResult.getMessage());
                        }
                    }else{
                        ToastUtils.show(getContext(), decodeResult.getMessage());
                    }
                }

            }
        });
    }

    /**
     * Shows the berths with the previous bedType preselected. Only the index and the label are
     * stored; finalSeatNo is unchanged.
     */
    private void selectBedDiag(final String[] arr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setSingleChoiceItems(arr, bedType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bedType = which;
                tvBedType.setText(arr[which]);
            }
        });
        builder.create().show();
    }

    /**
     * Builds the picker columns from the train letter and seat class, then shows one of four
     * picker layouts. Each layout's callback stores carriageNo and finalSeatNo and shows the
     * summary.
     */
    private void wheelView() {
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options4Items = new ArrayList<>();
            // The default columns are carriages 01 to 20 and seats 001 to 120, zero-padded to a
            // fixed width.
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
            // G, C and D trains instead get 17 carriages, rows 01 to 17, and seat letters A, B, C,
            // D and F.
            if(etTrainNo.getText().toString().toUpperCase().contains("G")||etTrainNo.getText().toString().toUpperCase().contains("C")||etTrainNo.getText().toString().toUpperCase().contains("D")){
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
            }
            // Berth classes override the columns with 20 carriages, 120 numbers and a berth
            // column. Hard sleeper gets three berths and the other berth classes get two.
            if (edSeatType.getText().toString().contains("硬卧")) {
                isBed = true;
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
            } else if (edSeatType.getText().toString().contains("软卧")) {
                isBed = true;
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
            } else if (edSeatType.getText().toString().contains("高软")) {
                isBed = true;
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
            } else if (edSeatType.getText().toString().contains("动卧")) {
                isBed = true;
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
            }else if (edSeatType.getText().toString().contains("无座")) {
                // For no-seat tickets only the carriage column is left, with every other column
                // cleared.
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
        }
            // The layout is chosen by which columns are filled: carriage only; carriage and
            // number; carriage, row and letter; or carriage, number and berth.
            if (options2Items.size() == 0 && options3Items.size() == 0 && options4Items.size() == 0) {
                pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String tx = options1Items.get(options1) + "无座";
                        // A no-seat pick leaves finalSeatNo empty, and the summary shows the
                        // carriage plus the no-seat label.
                        carriageNo = (options1Items.get(options1)).replace("车厢", "");
                        finalSeatNo = "";
                        Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                        tvSeatDetail.setText(tx);
                    }
                })
                        .build();
                pvOptions.setNPicker(options1Items, null, null);
                pvOptions.show();
            } else {
                if (options3Items.size() == 0 && options4Items.size() == 0) {
                    pvOptions = new OptionsPickerView.Builder(getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            String tx = options1Items.get(options1)
                                    + options2Items.get(option2);
                            carriageNo = (options1Items.get(options1)).replace("车厢", "");
                            // For example, "05车厢" and "012号" give carriageNo "05" and finalSeatNo
                            // "012".
                            finalSeatNo = (options2Items.get(option2)).replace("号", "");
                            Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                            tvSeatDetail.setText(tx);
                        }
                    })
                            .build();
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
                    carriageNo = (options1Items.get(options1)).replace("车厢", "");
                    // A row plus a letter: "03排" and "A座" give finalSeatNo "03A".
                    finalSeatNo = (options2Items.get(option2)).replace("排", "")+options3Items.get(options3).replace("座","");
                    Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                    tvSeatDetail.setText(tx);
                }
            })
                    .build();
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
                    carriageNo = (options1Items.get(options1)).replace("车厢", "");
                    // The seat number followed by the berth label; the third wheel index selects
                    // from options4Items, not options3Items.
                    finalSeatNo = (options2Items.get(option2)).replace("排", "").replace("号","")+options4Items.get(options3);
                    Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                    tvSeatDetail.setText(tx);
                }
            })
                    .build();
            pvOptions.setNPicker(options1Items, options2Items, options4Items);
            pvOptions.show();
        }
        }

    }
}
