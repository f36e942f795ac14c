/*
 * Collects and submits a meal order for delivery to a seat on a train. The shop and cart items
 * come from intent extras. The shop secret is split on ';' into stationInfo, which supplies the
 * train date, number and stations. initViewData fills the form and computes the order total in
 * cents. getParams_2 loads option lists for remarks, coach, row, seat and delivery time, and the
 * seat and time pickers refuse to open until that request succeeds. submitAction validates the
 * form and turns the cart into JSON line items. createOrder then parses the seat and time text
 * back into request fields and, on success, posts EventFoodSubmitSuccess and opens
 * FoodOrderPayActivity.
 */
package com.melrinia.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.act.webview.BrowserActivity;
import com.google.gson.Gson;
import com.sylevel.http.action.ActionManager;
import com.melrinia.API;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.ItemSubmitFoodCarsAdapter;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.bean.BeanFoodShop;
import com.melrinia.bean.BeanSubmitOrder;
import com.melrinia.bean.wrap.ResCreateFoodOrder;
import com.melrinia.bean.wrap.ResFoodSubmitParams;
import com.melrinia.event.EventFoodSubmitSuccess;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.MyDialog;
import com.melrinia.view.AsPicker;
import com.melrinia.view.AstFlowLayout;
import com.melrinia.view.AstFlowLayoutAdapter;
import com.melrinia.view.AstFlowViewGroup;
import com.melrinia.view.FullListView;
import com.melrinia.view.SwitchButton;
import com.melrinia.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FoodSubmitOrder12306Activity extends BaseActivity {

    protected TopBar topbar;
    protected TextView trainDate;
    protected TextView trainInfo;
    protected EditText userName;
    protected EditText userPhone;
    protected TextView seatNum;
    private TextView userDate;
    private TextView userTime;
    protected ImageView shopIcon;
    protected TextView shopName;
    protected FullListView productList;
    protected TextView peisongPrice;
    protected TextView totalPrice;
    protected Button jian;
    protected TextView num;
    protected Button jia;
    private AstFlowLayout remarks;
    protected LinearLayout remarksLayout;
    protected SwitchButton orderRemark;
    protected SwitchButton fapiaoSwitch;
    protected EditText taitou;
    protected EditText shibiema;
    protected EditText email;
    protected LinearLayout fapiaoLayout;
    protected TextView orderTotalPrice;
    protected TextView submit;
    /**
     * Replaced in onCreate by the "carsFoods" extra, so the empty list here only lives until then;
     * the total, adapter, line items and description all read this list.
     */
    public ArrayList<BeanFoodProduct> carsFoods = new ArrayList<>();
    /**
     * Order total in cents, sent as the amount in createOrder; set once in initViewData and not
     * recomputed when the counter changes.
     */
    private int orderTotal = 0;

    private ItemSubmitFoodCarsAdapter carsAdapter;
    private BeanFoodShop shop;
    /**
     * Counter shown in num; it starts as the sum of item quantities, only the jia/jian buttons
     * change it, and its text becomes the first part of the remark string.
     */
    private int numDefault = 0;
    /**
     * Fields of shop.getSecret() split on ';'; initViewData reads indices 3, 5, 7, 15 and 16, so
     * the secret must have at least 17 fields.
     */
    private String[] stationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSoftInput();
        super.setContentView(R.layout.activity_food_submit_order12306);

        // Both extras are required: shop is dereferenced on the next line, and carsFoods is
        // iterated in initViewData.
        shop = (BeanFoodShop) getIntent().getSerializableExtra("shop");
        stationInfo = shop.getSecret().split(";");
        carsFoods = (ArrayList<BeanFoodProduct>) getIntent().getSerializableExtra("carsFoods");

        // Views must be bound before initViewData writes to them, and stationInfo must already be
        // split at this point.
        initView();
        initViewData();
        initCanjuNum();
        // The option lists below stay null until this request succeeds. seatNumAction and
        // selectTimeAction check them before use.
        getParams_2();
    }

    private void initView() {
        userDate = (TextView) findViewById(R.id.user_date);
        userTime = (TextView) findViewById(R.id.user_time);
        remarks = (AstFlowLayout) findViewById(R.id.remarks);
        productList = (FullListView) findViewById(R.id.product_list);

        topbar = (TopBar) findViewById(R.id.topbar);
        trainDate = (TextView) findViewById(R.id.train_date);
        trainInfo = (TextView) findViewById(R.id.train_info);
        userName = (EditText) findViewById(R.id.user_name);
        userPhone = (EditText) findViewById(R.id.user_phone);
        seatNum = (TextView) findViewById(R.id.seat_num);
        shopIcon = (ImageView) findViewById(R.id.shop_icon);
        shopName = (TextView) findViewById(R.id.shop_name);

        peisongPrice = (TextView) findViewById(R.id.peisong_price);
        totalPrice = (TextView) findViewById(R.id.total_price);
        jian = (Button) findViewById(R.id.jian);
        num = (TextView) findViewById(R.id.num);
        jia = (Button) findViewById(R.id.jia);
        orderRemark = (SwitchButton) findViewById(R.id.order_remark);
        fapiaoSwitch = (SwitchButton) findViewById(R.id.fapiao_switch);
        taitou = (EditText) findViewById(R.id.taitou);
        shibiema = (EditText) findViewById(R.id.shibiema);
        email = (EditText) findViewById(R.id.email);
        fapiaoLayout = (LinearLayout) findViewById(R.id.fapiao_layout);
        orderTotalPrice = (TextView) findViewById(R.id.order_total_price);
        submit = (TextView) findViewById(R.id.submit);
        remarksLayout = (LinearLayout) findViewById(R.id.remarks_layout);

    }

    private void initViewData() {

        // Prefills the recipient phone from the logged-in user when there is one; otherwise the
        // field stays empty and submitAction asks for it.
        if (App.get().getUser_2() != null) {
            userPhone.setText(App.get().getUser_2().getPhone());
        }

        // Joins index 3 with the two stations at 15 and 16, as "X  A-B".
        trainDate.setText(stationInfo[3] + "  " + stationInfo[15] + "-" + stationInfo[16]);
        String dateStart = stationInfo[5];
        String timeStart = stationInfo[7];
        // Index 5 must be yyyyMMdd and index 7 HHmm; 7 is shown as HH:mm, so 0930 becomes 09:30.
        trainInfo.setText(dateStart.substring(0, 4) + "年" + dateStart.substring(4, 6) + "月" + dateStart.substring(6, 8) + "日" + "  " + timeStart.substring(0, 2) + ":" + timeStart.substring(2, 4));
        String dateThis = stationInfo[5];
        if (dateThis.length() > 0) {
            // The same yyyyMMdd value is reformatted as yyyy-MM-dd for the delivery date.
            userDate.setText(dateThis.substring(0, 4) + "-" + dateThis.substring(4, 6) + "-" + dateThis.substring(6, 8));
        } else {
            userDate.setText("");
        }


        Glide.with(this).load(shop.getMerchantPicUrl()).into(shopIcon);
        shopName.setText(shop.getCompanyAbbreviation());
        //订单数量
        int seatNumV = 0;
        //订单金额
        float totalPrice = shop.getDistributionCost() / 100f;
        for (int i = 0; i < carsFoods.size(); i++) {
            float price = carsFoods.get(i).getPrice();
            totalPrice += carsFoods.get(i).getNum() * price;
            // Only items flagged "1" add a lunch box fee per unit. Example: fee 500, one flagged
            // item with price 12.0 and num 2, box cost 100 gives 5 + 24 + 2 = 31.00, so orderTotal
            // is 3100.
            if ("1".equals(carsFoods.get(i).getLunchBoxCostFlag())) {
                float i1 = shop.getLunchBoxCost() / 100f;
                totalPrice += carsFoods.get(i).getNum() * i1;
            }
            // Sums every item's quantity; this becomes the counter's starting value.
            seatNumV += carsFoods.get(i).getNum();

        }

        //底部显示的价格
        orderTotal = Math.round(totalPrice * 100);
        orderTotalPrice.setText("¥" + String.format("%.2f", totalPrice));
        this.totalPrice.setText("¥" + String.format("%.2f", totalPrice));
        // Integer division of the cent value shows whole yuan only, so 250 displays as ¥2.
        peisongPrice.setText("¥" + shop.getDistributionCost() / 100);
        num.setText(seatNumV + "");
        numDefault = seatNumV;
        // With more than one unit, the minus button is animated into view from the plus button.
        if (seatNumV > 1) {
            //生成两个按钮时候的动画
            jianShow(jia, jian);
        }

        // The adapter gets the shop's lunch box cost in cents so each row can show the fee.
        carsAdapter = new ItemSubmitFoodCarsAdapter(this, carsFoods, shop.getLunchBoxCost());
        productList.setAdapter(carsAdapter);

        // Shows the remark tags only while the switch is on; the state is read from the switch,
        // not from the isOn argument.
        orderRemark.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(View view, boolean isOn) {
                if (orderRemark.isOn()) {
                    remarksLayout.setVisibility(View.VISIBLE);
                } else {
                    remarksLayout.setVisibility(View.GONE);
                }
            }
        });

        fapiaoSwitch.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(View view, boolean isOn) {
                // Turning the invoice on shows a notice with a single confirm button and reveals
                // the invoice fields; submitAction then requires taitou.
                if (fapiaoSwitch.isOn()) {
                    MyDialog dialog = new MyDialog(FoodSubmitOrder12306Activity.this);
                    dialog.showNo(false);
                    dialog.setTitle("提示");
                    dialog.setMessage(getResources().getString(R.string.fapiao_dialog));
                    dialog.setYesText("我知道了");
                    dialog.show();
                    fapiaoLayout.setVisibility(View.VISIBLE);
                } else {
                    fapiaoLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Builds one CheckBox per remark option from item_food_remark. createOrder later finds each
     * one by R.id.box and appends the checked texts to the remark.
     */
    private void remarks(final String[] keys) {
        remarks.setAdapter(new AstFlowLayoutAdapter<String>(keys) {

            @Override
            public View getView(AstFlowViewGroup parent, int position, String s) {
                CheckBox tv = (CheckBox) getLayoutInflater().inflate(R.layout.item_food_remark, remarks, false);
                tv.setText(keys[position]);
                return tv;
            }
        });

        remarks.setOnTagClickListener(new AstFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, AstFlowViewGroup parent) {

                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers an "enter" action with the shop id and name joined by '#'. It is paired with
        // the unregister in onPause under the same key, so it repeats on every resume.
        ActionManager.register(this, "enter", "meal_breau_order", "自营订单填写页进入", shop.getCompanyId() + "#" + shop.getCompanyAbbreviation(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionManager.unregister("meal_breau_order", "自营订单填写页离开");
    }


    /**
     * Sets up the counter buttons and makes the minus button transparent.
     */
    private void initCanjuNum() {
        jian.setAlpha(0);
        jian.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Never goes below 0; reaching 0 animates minus back behind plus. Example:
                        // 1 then minus gives 0, and the button is hidden.
                        if (numDefault > 0) {
                            numDefault--;
                            if (numDefault == 0) {
                                jianHide(jian, jia);
                            }
                            num.setText(numDefault + "");
                        }
                    }
                });

        jia.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Minus is shown again when counting up from 0, or when it is still
                        // transparent because the start count was 0 or 1.
                        if (numDefault == 0 || jian.getAlpha() == 0) {
                            jianShow(jia, jian);
                        }
                        numDefault++;
                        num.setText(numDefault + "");
                    }
                });
    }

    /**
     * Builds three picker columns: coach, row and seat. They need the lists from getParams_2, so
     * the picker refuses while any of them is null.
     */
    public void seatNumAction(View view) {
        if (coachNoOption == null || seatLineOption == null || seatTypeOption == null) {
            Toast.makeText(this, "数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        final AsPicker picker = new AsPicker(this);
        final ArrayList<String> data1 = new ArrayList<>();
        for (int i = 0; i < coachNoOption.size(); i++) {
            data1.add(coachNoOption.get(i) + "车厢");
        }
        final ArrayList<String> data2 = new ArrayList<>();
        for (int i = 0; i < seatLineOption.size(); i++) {
            String s = seatLineOption.get(i) + "排";
            // Row "00" means no seat and is shown as 无座; the picker result then skips the seat
            // column.
            if ("00排".equals(s)) {
                data2.add("无座");
            } else {
                data2.add(s);
            }
        }
        final ArrayList<String> data3 = new ArrayList<>();
        for (int i = 0; i < seatTypeOption.size(); i++) {
            // Seat codes B_U, B_M and B_D become 上, 中 and 下; for example B_U gives 上座.
            String s = seatTypeOption.get(i).replace("B_U", "上").replace("B_M", "中").replace("B_D", "下");
            data3.add(s + "座");
        }

        picker.setData(data1, data2, data3);
        picker.setOnOkClickListener(new AsPicker.OnOkClickListener() {
            @Override
            public void result(int... pos) {
                // Every pass writes the same text, so the result depends only on pos. Example:
                // coach 05, row 03, seat A gives "05车厢03排A座", and a no-seat row gives "05车厢无座".
                for (int i = 0; i < pos.length; i++) {
                    Log.i("picker", pos[i] + "");
                    if (data2.get(pos[1]).contains("无座")) {
                        seatNum.setText(data1.get(pos[0]) + data2.get(pos[1]));
                    } else {
                        seatNum.setText(data1.get(pos[0]) + data2.get(pos[1]) + data3.get(pos[2]));
                    }
                }
            }
        });
        picker.setTitle("请选择座位号");
        picker.show();
    }

    /**
     * Asks the window to keep the soft keyboard hidden when the screen opens.
     */
    protected void hideSoftInput() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //减号出现
    private void jianShow(View v1, View v2) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mAnimatorTranslateX = ObjectAnimator.ofFloat(v2, "x", v1.getX(), 0);
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(v2, "rotation", -90, 0);
        ObjectAnimator mAnimatorTranslateY4 = ObjectAnimator.ofFloat(v2, "alpha", 0f, 1f);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(mAnimatorTranslateX, mAnimatorTranslateY, mAnimatorTranslateY4);
        animatorSet.start();
    }

    //减号隐藏
    private void jianHide(View v1, View v2) {

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mAnimatorTranslateX = ObjectAnimator.ofFloat(v1, "x", 0, v2.getX());
        ObjectAnimator mAnimatorTranslateY = ObjectAnimator.ofFloat(v1, "rotation", 0f, -90F);

        ObjectAnimator mAnimatorTranslateY4 = ObjectAnimator.ofFloat(v1, "alpha", 1f, 0f);

        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(mAnimatorTranslateX, mAnimatorTranslateY, mAnimatorTranslateY4);
        animatorSet.start();
    }

    /**
     * Server-supplied option lists; all stay null until getParams_2 succeeds.
     */
    private List<String> orderOption;
    private List<String> seatLineOption;
    private List<String> seatTypeOption;
    private List<String> coachNoOption;
    private List<String> serviceTimeOption;

    /**
     * Sends the shop secret and its MD5 value. On success it stores the five lists and builds the
     * remark tags. A response with success false changes nothing, and a network error only shows a
     * toast.
     */
    private void getParams_2() {
        API.exe(FinalHttp.with().foodGetOrderPageParam(shop.getSecret(), shop.getSecretMd5()), new API.OnResult<ResFoodSubmitParams>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodSubmitParams, Object> result) {
                if (success) {
                    orderOption = result.getData().getOrderOption();//留言选项
                    seatLineOption = result.getData().getSeatLineOption();//排（一排 二排）
                    seatTypeOption = result.getData().getSeatTypeOption();//座（A座B座）
                    coachNoOption = result.getData().getCoachNoOption();//车厢（一号车、二号车）
                    serviceTimeOption = result.getData().getServiceTimeOption();//配送时间
                    remarks(orderOption.toArray(new String[orderOption.size()]));
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getApplicationContext(), "网络异常...", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. The phone number must be
     * exactly 11 characters, and the invoice title is needed only with the invoice switch on.
     */
    public void submitAction(View v) {

        if (TextUtils.isEmpty(userName.getText().toString())) {
            Toast.makeText(this, "请输入收餐人姓名", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userPhone.getText().toString())) {
            Toast.makeText(this, "请输入收餐人手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(seatNum.getText().toString())) {
            Toast.makeText(this, "请选择席位号", Toast.LENGTH_SHORT).show();
        } else if (userPhone.getText().toString().length() != 11) {
            Toast.makeText(this, "手机号格式错误", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(userTime.getText().toString())) {
            Toast.makeText(this, "请选择配送时间", Toast.LENGTH_SHORT).show();
        } else if (fapiaoSwitch.isOn() && TextUtils.isEmpty(taitou.getText().toString())) {
            Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
            taitou.requestFocus();
        } else {
            ArrayList<BeanSubmitOrder> orders = new ArrayList<>();

            //是否有餐盒费
            int boxNum = 0;
            // One "A1" line per cart item, with its product id, price and quantity.
            for (int i = 0; i < carsFoods.size(); i++) {
                BeanSubmitOrder order = new BeanSubmitOrder();
                order.setConsumptionType("A1");
                order.setProductId(carsFoods.get(i).getProductId());
                order.setProductPrice(carsFoods.get(i).getProductPrice() + "");
                order.setQuantity(carsFoods.get(i).getNum());
                orders.add(order);

                // Sums boxes over flagged items; flagged quantities 2 and 1 give one "A2" line
                // with quantity 3.
                if ("1".equals(carsFoods.get(i).getLunchBoxCostFlag())) {
                    boxNum += carsFoods.get(i).getNum();
                }
            }

            if (boxNum > 0) {
                //餐盒数量大于0
                BeanSubmitOrder order = new BeanSubmitOrder();
                order.setConsumptionType("A2");
                // The box and delivery lines send the shop's cent values as strings.
                order.setProductPrice(shop.getLunchBoxCost() + "");
                order.setQuantity(boxNum);
                orders.add(order);
            }

            // A delivery line ("B", quantity 1) is added only when the fee is above zero.
            if (shop.getDistributionCost() > 0) {
                //有配送费才加
                BeanSubmitOrder order = new BeanSubmitOrder();
                order.setConsumptionType("B");
                order.setProductPrice(shop.getDistributionCost() + "");
                order.setQuantity(1);
                orders.add(order);

            }

            createOrder(new Gson().toJson(orders));
        }
    }

    private void createOrder(String productJson) {

        // The remark starts with the counter text, and each checked tag follows after '#', as in
        // "2#tagA#tagB".
        String remark = num.getText().toString();
        for (int i = 0; i < remarks.getChildCount(); i++) {
            View v = remarks.getChildAt(i);
            CheckBox box = (CheckBox) v.findViewById(R.id.box);
            if (box.isChecked()) {
                remark = remark + "#" + box.getText().toString();
            }
        }


        // The first two characters of the seat text are the coach, so coach options are expected
        // to be two characters long.
        Log.i("MYAPI", seatNum.getText().toString().substring(0, 2));//车厢
        Log.i("MYAPI", seatNum.getText().toString().substring(2).replace("车厢", "").replace("排", "").replace("上座", "BU").replace("中座", "BM").replace("下座", "BD").replace("座", ""));//座
        Log.i("MYAPI", userName.getText().toString());
        Log.i("MYAPI", userPhone.getText().toString());
        Log.i("MYAPI", shop.getCompanyId());
        Log.i("MYAPI", productJson);
        Log.i("MYAPI", orderTotal + "");
        Log.i("MYAPI", remark);
        Log.i("MYAPI", shop.isIs12306() ? "2" : "1");
        Log.i("MYAPI", shop.isIs12306() ? "0" : "3");
        Log.i("MYAPI", userTime.getText().toString().split("-")[0].replace(":", ""));
        Log.i("MYAPI", userTime.getText().toString().split("-")[1].replace(":", ""));
        Log.i("MYAPI", fapiaoSwitch.isOn() ? "1" : "0");
        Log.i("MYAPI", taitou.getText().toString());
        Log.i("MYAPI", shibiema.getText().toString());
        Log.i("MYAPI", email.getText().toString());

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.show();

        String seatNumS;
        // A no-seat choice is sent as 无座. Otherwise the coach and unit words are stripped and seat
        // levels mapped, so "05车厢03排A座" becomes "03A" and "05车厢03排上座" becomes "03BU".
        if (seatNum.getText().toString().contains("无座")) {
            seatNumS = "无座";
        } else {
            seatNumS = seatNum.getText().toString().substring(2).replace("车厢", "").replace("排", "").replace("上座", "BU").replace("中座", "BM").replace("下座", "BD").replace("座", "");
        }

        // userTime must hold "HH:mm-HH:mm"; splitting on '-' and dropping colons turns
        // "09:30-10:00" into "0930" and "1000". isIs12306 sends "2" and "0", otherwise "1" and
        // "3", and the invoice flag is "1" or "0".
        API.exe(FinalHttp.with().foodCreateOrder(shop.getSecret(),
                shop.getSecretMd5(),
                seatNum.getText().toString().substring(0, 2),
                seatNumS,
                userName.getText().toString(),
                userPhone.getText().toString(),
                shop.getCompanyId(),
                productJson,
                orderTotal,
                remark,
                shop.isIs12306() ? "2" : "1",
                shop.isIs12306() ? "0" : "3",
                userTime.getText().toString().split("-")[0].replace(":", ""),
                userTime.getText().toString().split("-")[1].replace(":", ""),
                fapiaoSwitch.isOn() ? "1" : "0",
                taitou.getText().toString(),
                shibiema.getText().toString(),
                email.getText().toString()
        ), new API.OnResult<ResCreateFoodOrder>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResCreateFoodOrder, Object> result) {
                // The progress dialog is dismissed in both callbacks before any other handling.
                dialog.dismiss();
                if (success) {

                    ResCreateFoodOrder bean = result.getData();
                    bean.setCompanyIcon(shop.getMerchantPicUrl());
                    String des = "";
                    // Each product name is followed by "、", so two items give "A、B、".
                    for (int i = 0; i < carsFoods.size(); i++) {
                        des += carsFoods.get(i).getProductName() + "、";
                    }
                    bean.setDes(des);

                    // This screen closes and EventFoodSubmitSuccess is posted, then the payment
                    // screen opens with the returned order, which carries the shop icon,
                    // description and company id.
                    FoodSubmitOrder12306Activity.this.finish();
                    EventBus.getDefault().post(new EventFoodSubmitSuccess());
                    bean.setCompanyId(shop.getCompanyId());
                    Intent intent = new Intent(FoodSubmitOrder12306Activity.this, FoodOrderPayActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else {
                    // On a failed response the server's message is shown, and the form stays open
                    // for another try.
                    Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "网络异常...", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Each time option must be at least 9 characters: HHmm, one character at index 4 that is
     * skipped, then HHmm. So "0930-1000" is shown as "09:30-10:00", the format createOrder splits
     * apart.
     */
    public void selectTimeAction(View view) {
        if (serviceTimeOption == null) {
            Toast.makeText(this, "数据加载中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        final AsPicker picker = new AsPicker(this);
        final ArrayList<String> data1 = new ArrayList<>();
        for (int i = 0; i < serviceTimeOption.size(); i++) {
            data1.add(serviceTimeOption.get(i).substring(0, 2) + ":" + serviceTimeOption.get(i).substring(2, 4)
                    + "-" + serviceTimeOption.get(i).substring(5, 7) + ":" + serviceTimeOption.get(i).substring(7, 9));
        }
        picker.setData(data1);
        picker.setOnOkClickListener(new AsPicker.OnOkClickListener() {
            @Override
            public void result(int... pos) {
                for (int i = 0; i < pos.length; i++) {
                    // Only the first column exists, so pos[0] picks the slot and the loop just
                    // repeats the write.
                    userTime.setText(data1.get(pos[0]));
                }
            }
        });
        picker.setTitle("请选择时间");
        picker.show();
    }

    /**
     * Opens the in-app browser on the fixed meal agreement page with the title 餐饮协议.
     */
    public void xieyi(View v) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("linkUrl", "https://eximages.12306.cn/wificloud/resources/public/12306sh_publish/excater_agreement/excater_agreement.html");
        intent.putExtra("title", "餐饮协议");
        startActivity(intent);
    }

}
