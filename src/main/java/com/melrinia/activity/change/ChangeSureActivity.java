/*
 * Lets a user accept a seat-change offer by showing that they hold a matching train ticket. The
 * offer arrives as a serialized intent extra and fills the read-only trip fields. The user then
 * either scans a ticket QR code, whose text the server decodes into ID, carriage, seat and station
 * codes, or types those values and picks the seat class, berth and seat from dialogs and a wheel
 * picker. Pressing next checks the ID number for some ID types and pads the seat number. A scanned
 * ticket is then accepted at once; a typed one is first verified with the server and accepted only
 * if that succeeds. Fields such as carriageNo, finalSeatNo, seatType, idcardType and the decoded
 * data are shared by these callbacks, so whichever callback wrote a field last decides what is
 * sent.
 */
package com.melrinia.activity.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.BaseActivity;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.change.ChangeDetail;
import com.melrinia.bean.change.ChangeResult;
import com.melrinia.bean.change.DecodeResult;
import com.melrinia.bean.change.TicketBean;
import com.melrinia.bean.change.VerrifyResult;
import com.melrinia.fragment.change.ReleaseChangeFragmentOne;
import com.melrinia.util.CommonFuns;
import com.melrinia.util.FinalHttp;
import com.melrinia.view.TopBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;

/**
 * ButterKnife injects the annotated views in onCreate, so no view field may be used before
 * ButterKnife.bind has run there.
 */
public class ChangeSureActivity extends BaseActivity {


    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.et_idcard_no)
    AppCompatEditText etIdcardNo;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_train_no)
    TextView tvTrainNo;
    @BindView(R.id.tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.tv_arrive_station)
    TextView tvArriveStation;
    @BindView(R.id.tv_carriage_no)
    TextView tvCarriageNo;
    @BindView(R.id.tv_seat_no)
    TextView tvSeatNo;
    @BindView(R.id.tv_seat_type)
    TextView tvSeatType;
    @BindView(R.id.tv_idcard_type)
    TextView tvIdcardType;
    @BindView(R.id.tv_bed_type)
    TextView tvBedType;
    @BindView(R.id.tv_seat_detail)
    TextView tvSeatDetail;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.ll_seat_detail)
    LinearLayout llSeatDetail;
    @BindView(R.id.et_seat_no)
    AppCompatEditText etSeatNo;
    @BindView(R.id.et_carriage_no)
    AppCompatEditText etCarriageNo;
    /**
     * Not injected; it is looked up by hand inside topBar once binding is done.
     */
    private TextView bar_title;
    @BindView(R.id.top_bar)
    TopBar topBar;

    /**
     * Labels for the single-choice dialog; the ID-type click replaces them with the four ID-type
     * labels before every use.
     */
    private String[] items;

    private Intent intent;
    /**
     * Preselected row of the ID-type dialog. If the current type's label is not in the list, the
     * value from the last search is kept, which is 0 at first.
     */
    private int index;
    /**
     * ID-type code to label; idToType holds the reverse, and both maps must list the same pairs or
     * lookups return null.
     */
    private Map<String, String> idTypes;
    private Map<String, String> idToType;
    /**
     * Seat-class code to label, with valueToKey as the reverse; for example "O" and 二等座 map to
     * each other in both.
     */
    private Map<String, String> seatTypes;
    private Map<String, String> valueToKey;
    /**
     * Seat-class labels offered for this train, chosen from the train number in initPublish.
     */
    private String[] seats;
    private String[] allSeats = {"商务座", "特等座", "一等座", "二等座", "高软", "软卧", "硬卧", "硬座", "无座", "动卧"};
    /**
     * Code of the selected ID type, matching a key of idTypes; it picks the validation branch on
     * next and is sent as the ID type.
     */
    private String idcardType = "1";
    /**
     * Berth labels for the current seat class; it stays null until a berth class is selected.
     */
    private String[] beds;
    /**
     * Typed seat number padded to three characters on next.
     */
    private String seatNo = "";
    /**
     * Server times use yyyyMMdd HH:mm, sent times use yyyy-MM-dd HH:mm, and dates use yyyyMMdd;
     * all three use the default locale and time zone.
     */
    private SimpleDateFormat serverTimeFormat;
    private SimpleDateFormat displayTimeFormat;
    private SimpleDateFormat compactDateFormat;
    /**
     * Epoch milliseconds parsed from the verify response, then reformatted for the accept request.
     */
    private long serverStart;
    private long serverArrive;
    private String start_date;
    private String arrive_date;
    /**
     * Preselected row of the seat-class dialog, found the same way as index.
     */
    private int seatIndex;
    /**
     * Rebuilt on every next press; verrifyTicket reads it, so it must be built before that call.
     */
    private TicketBean ticketBean;
    private String tvStartDateValue;
    /**
     * Seat as sent to the server. It is set by the decoded ticket, by the wheel picker, or on next
     * from the typed seat; it is null until one of these runs and empty after a no-seat pick.
     */
    private String finalSeatNo;
    private SimpleDateFormat format;
    private boolean validate;
    /**
     * Offer being accepted; it supplies the publish id, train number, station names and seat type
     * for the accept request.
     */
    private ChangeDetail.DataBean.ContentBean.PublishInfoBean publish;
    private Intent intent1;
    /**
     * Departure date of the offer as yyyyMMdd; it becomes the ticket's departure date.
     */
    private String date;
    private ChangeDetail.DataBean.ContentBean.PublishInfoBean.SeatInfoDTOBean seatInfoDTO;
    private String departureTime;
    private String arrivedTime;
    private long toServerLong;
    private String seatType;
    private boolean isBed;
    /**
     * Index of the last chosen berth in beds, preselected when the berth dialog opens; it starts
     * at 0.
     */
    private int bedType;
    private String dataTrainNo;
    /**
     * Station codes start from the offer and are overwritten when a scanned ticket is decoded.
     */
    private String ariveCode;
    private String startCode;
    /**
     * Raw QR text. A non-null value marks a successful scan even when the later decode fails, so
     * next also checks data.
     */
    private String result;
    /**
     * Pairs the scanner launch with its reply in onActivityResult.
     */
    public static final int REQUEST_CODE = 365;
    /**
     * 身份证
     */
    public static final String IDCARD = "\\d{6}(19|20)*[0-99]{2}(0[1-9]{1}|10|11|12)(0[1-9]{1}|1[0-9]|2[0-9]|30|31)(\\w*)";
    /**
     * 港澳
     */
    public static final String HKMAKAO = "[HM]{1}[0-9]{10}";
    /**
     * 台湾
     */
    public static final String TAIWAN1 = "[A-Za-z0-9]{10}";
    /**
     * 护照
     */
    public static final String PASSPORT1 = "/^[a-zA-Z]{5,17}$/";
    public static final String PASSPORT2 = "/^[a-zA-Z0-9]{5,17}$/";

    /**
     * Order matters: the views must be bound and all four maps filled before initPublish, because
     * it writes to views and looks up valueToKey.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sure);
        intent1 = getIntent();
        // Read under the "publish" key; it is null when the caller did not supply it.
        publish = (ChangeDetail.DataBean.ContentBean.PublishInfoBean) intent1.getSerializableExtra("publish");

        ButterKnife.bind(this);
        // The bar title is set to 18sp.
        bar_title = (TextView) topBar.findViewById(R.id.bar_title);
        bar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        items = new String[]{"上铺", "中铺", "下铺"};


        seatTypes = new HashMap<>();
        valueToKey = new HashMap<>();
        idTypes = new HashMap<>();
        idToType = new HashMap<>();
        serverTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        displayTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        compactDateFormat = new SimpleDateFormat("yyyyMMdd");

        // Codes and labels of the ID types; the reverse map below must stay in step.
        idTypes.put("1", "二代身份证");
        idTypes.put("C", "港澳居民来往内地通行证");
        idTypes.put("G", "台湾居民来往大陆通行证");
        idTypes.put("H", "外国人居留证");
        idTypes.put("R", "港澳台居民居住证");
        idTypes.put("B", "护照");


        idToType.put("二代身份证", "1");
        idToType.put("港澳居民来往内地通行证", "C");
        idToType.put("台湾居民来往大陆通行证", "G");
        idToType.put("外国人居留证", "H");
        idToType.put("港澳台居民居住证", "R");
        idToType.put("护照", "B");


        // Codes and labels of the seat classes; valueToKey below holds the same pairs the other
        // way round.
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


        initPublish();

    }

    /**
     * Shows the offer's train, stations, date, carriage and seat, keeps its station codes and
     * times, then picks the seat-class list and sets the default seat class with its berth list.
     */
    private void initPublish() {
        if (publish != null) {
            seatInfoDTO = publish.getSeatInfoDTO();
            tvTrainNo.setText(seatInfoDTO.getTrainNo());
            tvStartStation.setText(seatInfoDTO.getStartStation());
            tvArriveStation.setText(seatInfoDTO.getArriveStation());
            departureTime = seatInfoDTO.getDepartureTime();

            format = new SimpleDateFormat("yyyyMMdd");

            // departureTime holds epoch milliseconds as a decimal string; Long.parseLong throws
            // NumberFormatException for any other text.
            date = format.format(new Date(Long.parseLong(departureTime)));

            tvStartDate.setText(date);
            tvCarriageNo.setText(seatInfoDTO.getCarriageNo());
            tvSeatNo.setText(seatInfoDTO.getSeatNo());
            startCode = seatInfoDTO.getStartStationCode();
            ariveCode = seatInfoDTO.getArriveStationCode();
            arrivedTime = seatInfoDTO.getArrivedTime();
        }

        // This uses contains, not a prefix test, so a G or C anywhere in the train number gives
        // three classes. For example G1234 gets three, D301 gets six, and K21 gets the four
        // sleeper and seat classes.
        if (seatInfoDTO.getTrainNo().toUpperCase().contains("G") || seatInfoDTO.getTrainNo().toUpperCase().contains("C")) {
            seats = new String[]{"商务座", "一等座", "二等座"};

        } else if (seatInfoDTO.getTrainNo().toUpperCase().contains("D")) {
            seats = new String[]{"商务座", "一等座", "二等座", "软卧", "动卧", "无座"};

        } else {
            seats = new String[]{"软卧", "硬卧", "硬座", "无座",};
        }


        // The first label becomes the default. A G train gets 商务座, whose code "9" hides the berth
        // view; a K train gets 软卧, code "4", with two berths.
        tvSeatType.setText(seats[0]);
        seatType = valueToKey.get(tvSeatType.getText().toString());
        // These rules must match the ones in selectSeatTypeDiag so that a seat class shows the
        // same berths whichever way it was set.
        if (seatType.equals("3")) {
            beds = new String[]{"下铺", "中铺", "上铺",};
            tvBedType.setVisibility(View.VISIBLE);
        } else if (seatType.equals("F") || seatType.equals("4") || seatType.equals("6")) {
            tvBedType.setVisibility(View.VISIBLE);
            beds = new String[]{"下铺", "上铺",};
        } else {
            // INVISIBLE keeps the berth view's layout space, so the row does not shift.
            tvBedType.setVisibility(View.INVISIBLE);
        }



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // 处理扫描结果（在界面上显示）
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    if (bundle.getInt("result_type") == 1) {
                        // Stored before decoding, because next tests it together with data to
                        // choose the scanned path.
                        result = bundle.getString("result_string");
                        decodeNet(result);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(this, "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }


    }

    /**
     * Dispatches every bound click; next holds the validation, seat padding and the choice between
     * the scanned and verified paths.
     */
    @OnClick({R.id.tv_scan, R.id.tv_next, R.id.tv_seat_type, R.id.tv_bed_type, R.id.ll_seat_detail, R.id.tv_idcard_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                // The scanner's reply comes back to onActivityResult under REQUEST_CODE.
                intent = new Intent(this, MyCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;


            case R.id.tv_next:
                // Only two types are checked. "1" needs 18 characters and a passing IDCardValidate
                // and returns silently on failure. "C" must match HKMAKAO and shows a toast when
                // it does not. "G" and all other codes go through unchecked.
                switch (idcardType) {
                    case "1":
                        // Text containing "****" skips both ID-card checks entirely.
                        if (!etIdcardNo.getText().toString().contains("****")) {
                            try {
                                // If IDCardValidate throws, the number counts as invalid.
                                validate = CommonFuns.IDCardValidate(this, etIdcardNo.getText().toString());
                            } catch (ParseException e) {
                                validate = false;
                                e.printStackTrace();
                            }

                            // No message is shown here; the press simply does nothing.
                            if (etIdcardNo.getText().toString().length() != 18 || (!validate)) {
                                return;
                            }
                        }


                        break;
                    case "C":
                        if (!check(etIdcardNo.getText().toString(), HKMAKAO)) {
                            ToastUtils.show(this, "港澳居民来往内地通行证格式不正确");
                            return;
                        }
                        break;
                    case "G":

                        break;


                }


                // Padding examples: "5" becomes "005", "12" becomes "012", "123" stays as it is,
                // "0123" loses its first character and becomes "123", and an empty field stays
                // empty.
                seatNo = etSeatNo.getText().toString();

                if (seatNo.length() > 3) {
                    seatNo = seatNo.substring(1, seatNo.length());
                } else {
                    if (seatNo.length() == 1) {
                        seatNo = "00" + seatNo;
                    } else if (seatNo.length() == 2) {
                        seatNo = "0" + seatNo;
                    }
                }

                // Without a wheel pick or a scan, the typed carriage and seat are the ticket's.
                if (finalSeatNo == null) {
                    carriageNo = etCarriageNo.getText().toString();
                    finalSeatNo = seatNo;
                }
                // The train number is the one shown from the offer, the date comes from
                // initPublish, and the station codes may come from a decoded ticket.
                ticketBean = new TicketBean(date, tvTrainNo.getText().toString(),
                        startCode,
                        ariveCode,
                        idcardType,
                        etIdcardNo.getText().toString(),
                        carriageNo,
                        finalSeatNo,
                        seatType);

                // A non-null result with decoded data means a QR code was scanned and decoded. The
                // times then come from its decoded data and are sent as yyyy-MM-dd HH:mm. Otherwise
                // the ticket is verified against the typed fields first.
                if (result != null && data != null) {

                    // The decoded times are longs; DateFormat.format(Object) accepts a Number and
                    // treats it as epoch milliseconds.
                    arrivedTimedecode = data.getArrivedTime();
                    departureTimedecode = data.getDepartureTime();
                    departureTime = displayTimeFormat.format(departureTimedecode);
                    arrivedTime = displayTimeFormat.format(arrivedTimedecode);

                    // In the scanned path the train number, station names and seat type come from
                    // the offer, while carriage, seat, station codes and ID come from the decoded
                    // ticket or the fields.
                    FinalHttp.with(ApiService.class)
                            .acceptChange(publish.getPublishId(),
                                    "",
                                    departureTime,
                                    arrivedTime,
                                    seatInfoDTO.getTrainNo(),
                                    carriageNo,
                                    tvBedType.getVisibility() == View.VISIBLE ? finalSeatNo + tvBedType.getText().toString() : finalSeatNo,
                                    seatInfoDTO.getStartStation(),
                                    seatInfoDTO.getArriveStation(),
                                    startCode,
                                    ariveCode,
                                    seatInfoDTO.getSeatType(),
                                    etIdcardNo.getText().toString(),
                                    idcardType + "",
                                    "")
                            .compose(FinalHttp.progress(true))
                            .subscribe(new Subscriber<ResultObject<ChangeResult, Object>>() {
                                @Override
                                public void onCompleted() {
                                    FinalHttp.get().closeDialog();
                                }

                                @Override
                                public void onError(Throwable e) {
                                    FinalHttp.get().closeDialog();
                                    ToastUtils.show(ChangeSureActivity.this, e.getMessage());
                                }

                                @Override
                                public void onNext(ResultObject<ChangeResult, Object> result) {
                                    // On success it shows a toast, closes this screen and opens
                                    // ToMatchActivity. Any other code shows the server message
                                    // when there is one; a null result or message shows nothing.
                                    if (result != null) {
                                        if (result.getCode() == ResultCode.SUCCESS) {

                                            ToastUtils.show(ChangeSureActivity.this, "接受换座成功");
                                            finish();
                                            startActivity(new Intent(ChangeSureActivity.this, ToMatchActivity.class));


                                        } else if (result.getMsg() != null) {
                                            ToastUtils.show(ChangeSureActivity.this, result.getMsg());
                                        }
                                    }
                                }
                            });
                } else {

                    // Typed path: verify the ticket first, and accept only if the server confirms
                    // it.
                    verrifyTicket();
                }

                break;

            case R.id.tv_seat_type:

                // seats was chosen in initPublish from the train number.
                selectSeatTypeDiag(seats);

                break;

            case R.id.tv_bed_type:
                // beds matches the current seat class, and the view is shown only for berth
                // classes.
                selectBedDiag(beds);

                break;

            case R.id.ll_seat_detail:
                wheelView();

                break;
            case R.id.tv_idcard_type:
                // Only four ID types are offered here; the codes H and R can be set only by a
                // decoded ticket.
                items = new String[]{"二代身份证", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "护照"};
                selectTypeDiag(items);
                break;
        }
    }


    /**
     * 选择身份证类型
     *
     * @param arr
     */
    private void selectTypeDiag(final String[] arr) {

        // Finds the row of the current type's label so the dialog opens with it checked.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(idTypes.get(idcardType))) {
                index = i;
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // which indexes arr; the code is taken back through idToType, so the label must exist
        // there.
        builder.setSingleChoiceItems(arr, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvIdcardType.setText(arr[which]);
                idcardType = idToType.get(arr[which]);
                dialog.dismiss();
            }
        });
        builder.create().show();


    }


    /**
     * 选择铺位
     *
     * @param arr
     */
    private void selectBedDiag(final String[] arr) {


        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Opens with the last chosen berth index checked.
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
     * 选择席别
     *
     * @param arr
     */
    private void selectSeatTypeDiag(final String[] arr) {

        // Finds the current seat class's row, with the same fallback as the ID-type search.
        for (int i = 0; i < arr.length; i++) {
            if (arr[i].equals(seatTypes.get(seatType))) {
                seatIndex = i;
            }
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(arr, seatIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                tvSeatType.setText(arr[which]);

                // The label maps back to its code, and the berth list and visibility are reset by
                // the same rules as initPublish.
                seatType = valueToKey.get(tvSeatType.getText().toString());

                if (seatType.equals("3")) {
                    beds = new String[]{"下铺", "中铺", "上铺",};
                    tvBedType.setVisibility(View.VISIBLE);
                } else if (seatType.equals("4") || seatType.equals("F") || seatType.equals("6")) {
                    tvBedType.setVisibility(View.VISIBLE);
                    beds = new String[]{"下铺", "上铺",};
                } else {
                    tvBedType.setVisibility(View.INVISIBLE);
                }

            }
        });

        builder.create().show();


    }

    /**
     * Decoded ticket, null until a decode succeeds with data; next reads it to choose the scanned
     * path and its times.
     */
    private DecodeResult.DataBean data;
    private long arrivedTimedecode;
    private long departureTimedecode;
    private String bedTypedecode;
    /**
     * Carriage number without its suffix, written by decodeNet, the wheel picker or the typed
     * fallback on next.
     */
    private String carriageNo;

    /**
     * 回传二维码解码
     *
     * @param str
     */
    private void decodeNet(String str) {
        FinalHttp.with(ApiService.class)
                .decode(str)
                .compose(FinalHttp.progress(false))
                .subscribe(new Subscriber<DecodeResult>() {
                    @Override
                    public void onCompleted() {

                        FinalHttp.get().closeDialog();

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only a toast is shown here; the dialog is closed only in onCompleted.
                        ToastUtils.show(ChangeSureActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(DecodeResult result) {
                        if (result != null) {
                            if (result.getStatus() == 0) {


                                data = result.getData();
                                if (data != null) {

                                    // For example "05车" gives carriageNo "05". The edit text gets
                                    // the string without its last character, which is the same
                                    // result when the only suffix is one trailing 车.
                                    carriageNo =data.getCarriageNo().replace("车","");
                                    // Setting finalSeatNo here means next skips the fallback to
                                    // the typed carriage and seat.
                                    finalSeatNo=data.getSeatNo();
                                    tvSeatDetail.setText(carriageNo + "车" + finalSeatNo);

                                    etCarriageNo.setText(data.getCarriageNo().substring(0, data.getCarriageNo().length() - 1));
                                    etIdcardNo.setText(data.getIdNo());
                                    // The code is kept and its label looked up; the berth list and
                                    // berth visibility are not changed here.
                                    seatType = data.getSeatType();
                                    tvSeatType.setText(seatTypes.get(data.getSeatType()));
                                    // The ID type can come back as H or R, which the ID-type
                                    // dialog does not offer.
                                    idcardType = data.getIdType();
                                    startCode = data.getStartStationCode();
                                    ariveCode = data.getArriveStationCode();
                                    dataTrainNo = data.getTrainNo();
                                    tvIdcardType.setText(idTypes.get(data.getIdType()));


                                } else {
                                    ToastUtils.show(ChangeSureActivity.this, result.getMessage());
                                }
                            } else {
                                ToastUtils.show(ChangeSureActivity.this, result.getMessage());

                            }
                        }
                    }
                });


    }


    /**
     * 正则表达式验证
     *
     * @param str   字符串
     * @param regex 正则表达式
     * @return 校验结果
     */
    private boolean check(String str, String regex) {
        Pattern patten = Pattern.compile(regex);
        Matcher matcher = patten.matcher(str);
        return matcher.matches();
    }


    /**
     * 非二维码验证
     */
    private void verrifyTicket() {


        // Only for the verify call, the middle-berth label becomes "2", so "023中铺" is sent as
        // "0232". The accept request still sends the unchanged finalSeatNo, and the other berth
        // labels pass through unchanged.
        String replace = finalSeatNo.replace("中铺","2");


        FinalHttp.with(ApiService.class)
                .verifyTicket(
                        ticketBean.getDepartureTime(),
                        ticketBean.getTrainNo().toUpperCase(),
                        ticketBean.getStartStationCode(),
                        ticketBean.getArriveStationCode(),
                        ticketBean.getIdType(),
                        ticketBean.getIdNo(),
                        carriageNo,
                        replace,
                        ticketBean.getSeatType())
                .compose(FinalHttp.progress(false))
                .subscribe(new Subscriber<VerrifyResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(ChangeSureActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onNext(VerrifyResult result) {
                        // Status 0 with data "true" leads to the accept request. Any other data
                        // shows a fixed mismatch message, and a non-zero status shows the server
                        // message. The result itself is not checked for null.
                        if (result.getStatus() == 0) {
                            if (result.getData().getData().equals("true")) {
                                start_date = result.getData().getStart_date();
                                arrive_date = result.getData().getArrive_date();

                                try {
                                    // If either parse throws, the older millisecond values are
                                    // kept (0 before any success) and those are formatted below.
                                    serverStart = serverTimeFormat.parse(start_date).getTime();
                                    serverArrive = serverTimeFormat.parse(arrive_date).getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Reformatted to the same yyyy-MM-dd HH:mm form that the scanned
                                // path sends.
                                departureTime = displayTimeFormat.format(serverStart);
                                arrivedTime = displayTimeFormat.format(serverArrive);

                                FinalHttp.with(ApiService.class)
                                        .acceptChange(publish.getPublishId(),
                                                "",
                                                departureTime,
                                                arrivedTime,
                                                seatInfoDTO.getTrainNo(),
                                                carriageNo,
                                                finalSeatNo,
                                                seatInfoDTO.getStartStation(),
                                                seatInfoDTO.getArriveStation(),
                                                startCode,
                                                ariveCode,
                                                seatInfoDTO.getSeatType(),
                                                etIdcardNo.getText().toString(),
                                                idcardType + "",
                                                "")
                                        .compose(FinalHttp.progress(true))
                                        .subscribe(new Subscriber<ResultObject<ChangeResult, Object>>() {
                                            @Override
                                            public void onCompleted() {
                                                FinalHttp.get().closeDialog();
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                FinalHttp.get().closeDialog();
                                                ToastUtils.show(ChangeSureActivity.this, e.getMessage());
                                            }

                                            @Override
                                            public void onNext(ResultObject<ChangeResult, Object> result) {
                                                if (result != null) {
                                                    if (result.getCode() == ResultCode.SUCCESS) {

                                                        ToastUtils.show(ChangeSureActivity.this, "接受换座成功");
                                                        finish();
                                                        startActivity(new Intent(ChangeSureActivity.this, ToMatchActivity.class));


                                                    } else if (result.getMsg() != null) {
                                                        ToastUtils.show(ChangeSureActivity.this, result.getMsg());
                                                    }
                                                }
                                            }
                                        });
                            } else {
                                ToastUtils.show(ChangeSureActivity.this, "车票信息一致性错误");
                            }
                        } else {
                            ToastUtils.show(ChangeSureActivity.this, result.getMessage());

                        }

                    }

                });
    }


    /**
     * The picker built on the last wheelView call.
     */
    OptionsPickerView pvOptions;
    /**
     * Picker columns: carriage, seat number or row, seat letter, and berth.
     */
    private List<String> options1Items;
    private List<String> options2Items;
    private List<String> options3Items;
    private List<String> options4Items;

    /**
     * 选择座位
     */
    private void wheelView() {
        options1Items = new ArrayList<>();
        options2Items = new ArrayList<>();
        options3Items = new ArrayList<>();
        options4Items = new ArrayList<>();
        int i;

        // The defaults are 20 carriages, "01车厢" to "20车厢", and 120 seats, "001号" to "120号".
        // Classes not matched below, such as 硬座 and 特等座, keep these two columns.
        for (i = 1; i < 21; i++) {
            if (i < 10) {
                options1Items.add("0" + i + "车厢");
            } else {
                options1Items.add(i + "车厢");
            }
        }

        for (i = 1; i < 121; i++) {
            if (i < 10) {
                options2Items.add("00" + i + "号");
            } else if (i >= 10 && i < 100) {
                options2Items.add("0" + i + "号");
            } else {
                options2Items.add(i + "号");
            }
        }
        // Seat classes use 17 carriages, rows "01排" to "17排", and the letters A, B, C, D and F.
        if ((tvSeatType.getText().toString().contains("商务座") || tvSeatType.getText().toString().contains("一等座") || tvSeatType.getText().toString().contains("二等座"))) {

            options1Items.clear();
            options2Items.clear();
            for (i = 1; i < 18; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (i = 1; i < 18; i++) {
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
        } else if ((tvSeatType.getText().toString().contains("硬卧"))) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (i = 1; i < 121; i++) {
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
        } else if ((tvSeatType.getText().toString().contains("软卧"))) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (i = 1; i < 121; i++) {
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
        } else if ((tvSeatType.getText().toString().contains("高软"))) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (i = 1; i < 121; i++) {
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
        } else if ((tvSeatType.getText().toString().contains("动卧"))) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            for (i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
            for (i = 1; i < 121; i++) {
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
        } else if ((tvSeatType.getText().toString().contains("无座"))) {
            options1Items.clear();
            options2Items.clear();
            options3Items.clear();
            options4Items.clear();
            for (i = 1; i < 21; i++) {
                if (i < 10) {
                    options1Items.add("0" + i + "车厢");
                } else {
                    options1Items.add(i + "车厢");
                }
            }
        }


        // The four conditions cannot overlap, because options3Items and options4Items are never
        // both filled, so each call shows exactly one picker.
        if (options2Items.size() == 0 && options3Items.size() == 0 && options4Items.size() == 0) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {


                    //返回的分别是三个级别的选中位置


                    String tx = options1Items.get(options1) + "无座";


                    // For example "07车厢" shows "07车厢无座", with carriageNo "07" and an empty
                    // finalSeatNo.
                    carriageNo = (options1Items.get(options1)).replace("车厢", "");
                    finalSeatNo = "";
                    Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                    tvSeatDetail.setText(tx);


                }
            }).build();

            // setNPicker sets columns that do not depend on each other; a null list leaves that
            // column out.
            pvOptions.setNPicker(options1Items, null, null);
            pvOptions.show();
        } else if (options3Items.size() == 0 && options4Items.size() == 0) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {


                    //返回的分别是三个级别的选中位置


                    String tx = options1Items.get(options1)
                            + options2Items.get(option2);


                    // For example "08车厢" with "045号" gives carriageNo "08" and finalSeatNo "045".
                    carriageNo = (options1Items.get(options1)).replace("车厢", "");
                    finalSeatNo = options2Items.get(option2).replace("号", "");
                    Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                    tvSeatDetail.setText(tx);


                }
            }).build();

            pvOptions.setNPicker(options1Items, options2Items, null);
            pvOptions.show();
        }

        // Seat-letter classes: "03车厢", "12排" and "C座" give carriageNo "03", finalSeatNo "12C" and
        // the text "03车厢12排C座".
        if (options3Items.size() > 0 && options4Items.size() == 0) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    String tx = options1Items.get(options1)
                            + options2Items.get(option2)
                            + options3Items.get(options3);

                    carriageNo = (options1Items.get(options1)).replace("车厢", "");
                    finalSeatNo = options2Items.get(option2).replace("排", "")
                            + options3Items.get(options3).replace("座", "");
                    Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                    tvSeatDetail.setText(tx);
                }
            })

                    .build();

            pvOptions.setNPicker(options1Items, options2Items, options3Items);
            pvOptions.show();
        }

        // Berth classes: the third column is options4Items, so the third index points into it.
        // "05车厢", "023号" and "中铺" give carriageNo "05" and finalSeatNo "023中铺".
        if (options3Items.size() == 0 && options4Items.size() > 0) {


            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {


                    //返回的分别是三个级别的选中位置


                    String tx = options1Items.get(options1)
                            + options2Items.get(option2)
                            + options4Items.get(options3);


                    carriageNo = (options1Items.get(options1)).replace("车厢", "");
                    finalSeatNo = options2Items.get(option2).replace("排", "").replace("号", "")
                            + options4Items.get(options3);
                    // Logged under ReleaseChangeFragmentOne's simple class name as the tag.
                    Log.e(ReleaseChangeFragmentOne.class.getSimpleName(), finalSeatNo);
                    tvSeatDetail.setText(tx);

                }
            }).build();

            pvOptions.setNPicker(options1Items, options2Items, options4Items);
            pvOptions.show();
        }
    }


}
