/*
 * Shows an order form for food bought from one shop, fills it from the shop and cart passed in the
 * launching Intent, and submits the order over the network. onCreate reads both extras, splits the
 * shop secret into stationInfo, binds the views, computes prices and counts, wires the counter
 * buttons, then calls getParams_2, which loads the option lists that the remark tags and the seat
 * picker need. submitAction validates the form and turns the cart into a JSON list of line items.
 * It passes that list to createOrder, which builds the remark and seat strings from view text and
 * opens the payment screen on success. State is shared through fields: orderTotal and numDefault
 * are set in initViewData and read later, and the option lists stay null until the parameter
 * request succeeds.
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

public class FoodSubmitOrderActivity extends BaseActivity {
    protected TopBar topbar;
    protected TextView trainDate;
    protected TextView trainInfo;
    protected TextView receiveInfo;
    protected EditText userName;
    protected EditText userPhone;
    protected TextView seatNum;
    protected ImageView shopIcon;
    protected TextView shopName;
    protected TextView peisongPrice;
    protected TextView totalPrice;
    protected Button jian;
    protected TextView num;
    protected Button jia;
    protected SwitchButton orderRemark;
    protected SwitchButton fapiaoSwitch;
    protected EditText taitou;
    protected EditText shibiema;
    protected EditText email;
    protected LinearLayout fapiaoLayout;
    protected TextView submit;
    protected FullListView productList;
    private AstFlowLayout remarks;
    /**
     * Cart lines that are shown and submitted. onCreate replaces this list with the "carsFoods"
     * extra, so the empty list here matters only before that.
     */
    public ArrayList<BeanFoodProduct> carsFoods = new ArrayList<>();
    private BeanFoodShop shop;
    private ItemSubmitFoodCarsAdapter carsAdapter;
    /**
     * Order total in hundredths of the currency unit. initViewData computes it once, and
     * createOrder sends it unchanged, so the tableware counter never changes it.
     */
    private int orderTotal = 0;

    /**
     * Starts as the summed item quantities and is then changed by the +/- buttons. Its displayed
     * text in num becomes the first segment of the order remark.
     */
    private int numDefault = 1;         // 餐具默认数量
    protected LinearLayout remarksLayout;
    protected TextView orderTotalPrice;

    /**
     * These four lists are filled only by a successful getParams_2; until then seatNumAction
     * refuses to open the picker. orderOption feeds the remark tags, and the other three build the
     * picker's three columns.
     */
    private List<String> orderOption;
    private List<String> seatLineOption;
    private List<String> seatTypeOption;
    private List<String> coachNoOption; // 车厢选择

    private String[] stationInfo;   //车次信息，由 secret 按分号拆分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSoftInput();
        super.setContentView(R.layout.activity_food_submit_order);
        shop = (BeanFoodShop) getIntent().getSerializableExtra("shop");
        stationInfo = shop.getSecret().split(";");
        carsFoods = (ArrayList<BeanFoodProduct>) getIntent().getSerializableExtra("carsFoods");
        initView();
        initViewData();
        initCanjuNum();
        getParams_2();
    }

    private void initView() {
        remarks = (AstFlowLayout) findViewById(R.id.remarks);
        productList = (FullListView) findViewById(R.id.product_list);
        topbar = (TopBar) findViewById(R.id.topbar);
        trainDate = (TextView) findViewById(R.id.train_date);
        trainInfo = (TextView) findViewById(R.id.train_info);
        receiveInfo = (TextView) findViewById(R.id.receive_info);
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


    /**
     * Fills the header from stationInfo and the shop, computes the displayed total and orderTotal,
     * seeds the tableware counter and installs the two switch listeners.
     */
    private void initViewData() {
        if (App.get().getUser_2() != null) {
            userPhone.setText(App.get().getUser_2().getPhone());
        }
        // Reads fixed positions of stationInfo, so the secret must hold at least 17 ';'-separated
        // fields or this indexing throws.
        trainDate.setText(stationInfo[3] + "  " + stationInfo[15] + "-" + stationInfo[16]);
        String dateStart = stationInfo[5];
        String timeStart = stationInfo[7];
        // dateStart is read as yyyyMMdd and timeStart as HHmm: the first four characters become
        // the year, the next two the month and the next two the day. The time gives hours and
        // minutes in two-character groups.
        trainInfo.setText(dateStart.substring(0, 4) + "年" + dateStart.substring(4, 6) + "月" + dateStart.substring(6, 8) + "日  " + timeStart.substring(0, 2) + ":" + timeStart.substring(2, 4));
        String dateThis = stationInfo[12];
        // An empty receive date leaves receiveInfo blank. Otherwise only month and day are taken
        // from the date, followed by stationInfo[14].
        if (dateThis.length() > 0) {
            receiveInfo.setText(dateThis.substring(4, 6) + "月" + dateThis.substring(6, 8) + "日  " + stationInfo[14]);
        } else {
            receiveInfo.setText("");
        }
        Glide.with(this).load(shop.getMerchantPicUrl()).into(shopIcon);
        shopName.setText(shop.getCompanyAbbreviation());
        // Shop costs are stored in hundredths and divided by 100 here, while item prices from
        // getPrice are added as they are. Example: a distribution cost of 300 plus one item at
        // 12.5 with quantity 2 and a lunch box cost of 100 gives 3 + 25 + 2 = 30.0.
        float totalPrice = shop.getDistributionCost() / 100f; // 默认配送价格
        int seatNumV = 0;
        for (int i = 0; i < carsFoods.size(); i++) {
            float price = carsFoods.get(i).getPrice();
            totalPrice += carsFoods.get(i).getNum() * price;
            // Only items whose lunch box flag is exactly "1" add a per-unit lunch box charge.
            // submitAction uses the same flag to count the lunch box line, so the display and the
            // submitted lines agree.
            if ("1".equals(carsFoods.get(i).getLunchBoxCostFlag())) {
                float i1 = shop.getLunchBoxCost() / 100f;      //默认餐具单价，使用默认餐具的商品
                totalPrice += carsFoods.get(i).getNum() * i1;
            }
            seatNumV += carsFoods.get(i).getNum();
        }
        // Rounding avoids float truncation: the example's 30.0 becomes 3000, and the total is
        // shown as ¥30.00 in both price views.
        orderTotal = Math.round(totalPrice * 100);
        orderTotalPrice.setText("¥" + String.format("%.2f", totalPrice));
        this.totalPrice.setText("¥" + String.format("%.2f", totalPrice));

        peisongPrice.setText("¥" + shop.getDistributionCost() / 100);
        num.setText("" + seatNumV);
        // The counter starts at the cart's item count. With more than one item the minus button is
        // animated in, because initCanjuNum keeps it transparent for a count of 1.
        numDefault = seatNumV;
        if (seatNumV > 1) {
            jianShow(jia, jian);
        }
        // The adapter receives the raw lunch box cost, still in hundredths.
        carsAdapter = new ItemSubmitFoodCarsAdapter(this, carsFoods, shop.getLunchBoxCost());
        productList.setAdapter(carsAdapter);

        // The remark switch only toggles the visibility of the tag area. createOrder reads the
        // checked tags whether the area is visible or not.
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
        // The dialog appears each time the invoice switch is turned on. The switch state later
        // decides whether submitAction requires a title and which invoice flag createOrder sends.
        fapiaoSwitch.setOnSwitchStateChangeListener(new SwitchButton.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(View view, boolean isOn) {
                if (fapiaoSwitch.isOn()) {
                    MyDialog dialog = new MyDialog(FoodSubmitOrderActivity.this);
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
     * Creates one CheckBox per option string in the flow layout. createOrder later reads the
     * checked state back by walking the children of remarks rather than by using keys.
     */
    private void remarks(final String[] keys) {
        remarks.setAdapter(new AstFlowLayoutAdapter<String>(keys) {
            @Override
            public View getView(AstFlowViewGroup parent, int position, String s) {
                CheckBox tv = (CheckBox) getLayoutInflater().inflate(R.layout.item_food_remark, FoodSubmitOrderActivity.this.remarks, false);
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

    /**
     * The minus button starts fully transparent. It lowers the count only while the count is above
     * 1 and hides itself when the count reaches 1. The plus button has no upper limit and shows
     * the minus button again when it leaves 1; for example, 1 → plus → 2 brings the minus button
     * back.
     */
    private void initCanjuNum() {
        jian.setAlpha(0);
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numDefault > 1) {
                    numDefault--;
                    if (numDefault == 1) {
                        jianHide(jian, jia);
                    }
                    num.setText("" + numDefault);
                }
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (numDefault == 1) {
                    jianShow(jia, jian);
                }
                numDefault++;
                num.setText("" + numDefault);
            }
        });
    }

    /**
     * Builds the three picker columns (coach, row, seat type) from the loaded options and writes
     * the chosen text into seatNum. createOrder parses that exact text back, so the two formats
     * must stay in step.
     */
    public void seatNumAction(View view) {
        if (coachNoOption == null || seatLineOption == null || seatTypeOption == null) {
            Toast.makeText(this, "座位信息加载中，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        AsPicker picker = new AsPicker(this);
        final ArrayList<String> data1 = new ArrayList<>();
        for (int i = 0; i < coachNoOption.size(); i++) {
            data1.add(coachNoOption.get(i) + "车厢");
        }
        final ArrayList<String> data2 = new ArrayList<>();
        for (int i = 0; i < seatLineOption.size(); i++) {
            String s = seatLineOption.get(i) + "排";
            // A row option of "00" is shown as 无座 instead of a row label.
            if ("00排".equals(s)) {
                data2.add("无座");
            } else {
                data2.add(s);
            }
        }
        final ArrayList<String> data3 = new ArrayList<>();
        for (int i = 0; i < seatTypeOption.size(); i++) {
            // The type codes B_U, B_M and B_D become 上, 中 and 下, and 座 is appended. Any other code
            // keeps its text before the 座.
            data3.add(seatTypeOption.get(i).
                    replace("B_U", "上").
                    replace("B_M", "中").
                    replace("B_D", "下") + "座");
        }
        picker.setData(data1, data2, data3);
        picker.setOnOkClickListener(new AsPicker.OnOkClickListener() {
            @Override
            public void result(int... positions) {
                // The seat text is coach plus row, with the seat type added unless the row is 无座.
                // Example: coach "05", row "03" and type B_U give 05车厢03排上座.
                for (int i = 0; i < positions.length; i++) {
                    Log.i("picker", "" + positions[i]);
                    if (data2.get(positions[1]).contains("无座")) {
                        seatNum.setText(data1.get(positions[0]) + data2.get(positions[1]));
                    } else {
                        seatNum.setText(data1.get(positions[0]) + data2.get(positions[1]) + data3.get(positions[2]));
                    }
                }
            }
        });
        picker.setTitle("请选择座位号");
        picker.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is registered under the key "meal_sta_order" with companyId#abbreviation as
        // detail. onPause unregisters the same key, so each visible period forms a pair.
        ActionManager.register(this, "enter", "meal_sta_order", "自营订单填写页进入", shop.getCompanyId() + "#" + shop.getCompanyAbbreviation(), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActionManager.unregister("meal_sta_order", "自营订单填写页离开");
    }

    /**
     * Sets the window's soft input mode to hidden so the keyboard is not raised when the form
     * opens.
     */
    protected void hideSoftInput() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Animates the second argument from the first argument's x to x = 0, rotating it from -90 to 0
     * degrees and fading it in over 500 ms.
     */
    private void jianShow(View jia, View jian) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(jian, "x", jia.getX(), 0);
        ObjectAnimator rotation = ObjectAnimator.ofFloat(jian, "rotation", -90, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(jian, "alpha", 0, 1);
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(animator, rotation, alpha);
        set.start();
    }

    /**
     * The reverse of jianShow: it animates its first argument (callers pass the minus button
     * first) from x = 0 to the second argument's x, rotating it to -90 degrees and fading it out.
     */
    private void jianHide(View jia, View jian) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(jia, "x", 0, jian.getX());
        ObjectAnimator rotation = ObjectAnimator.ofFloat(jia, "rotation", 0, -90);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(jia, "alpha", 1, 0);
        set.setDuration(500);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.playTogether(animator, rotation, alpha);
        set.start();
    }

    /**
     * Sends the shop secret and its MD5 to fetch the form options. A response with success false
     * leaves the option lists null, so the seat picker keeps showing its loading toast.
     */
    private void getParams_2() {
        API.exe(FinalHttp.with().foodGetOrderPageParam(shop.getSecret(), shop.getSecretMd5()), new API.OnResult<ResFoodSubmitParams>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResFoodSubmitParams, Object> result) {
                if (success) {
                    orderOption = result.getData().getOrderOption();
                    seatLineOption = result.getData().getSeatLineOption();
                    seatTypeOption = result.getData().getSeatTypeOption();
                    coachNoOption = result.getData().getCoachNoOption();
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
     * Checks run in a fixed order and only the first failure is reported: name, phone, seat, then
     * a phone length of exactly 11 characters. For example, a 10-digit phone passes the empty
     * check but stops at the length check.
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
        } else {
            // Both branches build the same line list. The invoice branch only adds a required
            // title first and focuses that field when it is empty.
            if (fapiaoSwitch.isOn()) {
                if (TextUtils.isEmpty(taitou.getText().toString())) {
                    Toast.makeText(this, "请输入发票抬头", Toast.LENGTH_SHORT).show();
                    taitou.requestFocus();
                } else {
                    ArrayList<BeanSubmitOrder> orders = new ArrayList<>();
                    int lunchBoxNum = 0;
                    // Each cart item becomes one "A1" line with its product id, price and
                    // quantity, and flagged quantities are summed for the lunch box line.
                    for (int i = 0; i < carsFoods.size(); i++) {
                        BeanSubmitOrder order = new BeanSubmitOrder();
                        order.setConsumptionType("A1");
                        order.setProductId(carsFoods.get(i).getProductId());
                        order.setProductPrice("" + carsFoods.get(i).getProductPrice());
                        order.setQuantity(carsFoods.get(i).getNum());
                        orders.add(order);
                        if ("1".equals(carsFoods.get(i).getLunchBoxCostFlag())) {
                            lunchBoxNum += carsFoods.get(i).getNum();
                        }
                    }
                    // One "A2" line carries every flagged unit at the shop's lunch box cost.
                    // Example: flagged items with quantities 2 and 1 give quantity 3.
                    if (lunchBoxNum > 0) {
                        BeanSubmitOrder order = new BeanSubmitOrder();
                        order.setConsumptionType("A2");
                        order.setProductPrice("" + shop.getLunchBoxCost());
                        order.setQuantity(lunchBoxNum);
                        orders.add(order);
                    }
                    // The "B" line with quantity 1 is added only when the distribution cost is
                    // positive.
                    if (shop.getDistributionCost() > 0) {
                        BeanSubmitOrder order = new BeanSubmitOrder();
                        order.setConsumptionType("B");
                        order.setProductPrice("" + shop.getDistributionCost());
                        order.setQuantity(1);
                        orders.add(order);
                    }
                    // Gson serializes the list as a JSON array, which createOrder passes as the
                    // product parameter.
                    String categorys = new Gson().toJson(orders);
                    createOrder(categorys);
                }
            } else {
                // Same line building as the invoice branch, without the title check.
                ArrayList<BeanSubmitOrder> orders = new ArrayList<>();
                int lunchBoxNum = 0;
                for (int i = 0; i < carsFoods.size(); i++) {
                    BeanSubmitOrder order = new BeanSubmitOrder();
                    order.setConsumptionType("A1");
                    order.setProductId(carsFoods.get(i).getProductId());
                    order.setProductPrice("" + carsFoods.get(i).getProductPrice());
                    order.setQuantity(carsFoods.get(i).getNum());
                    orders.add(order);
                    if ("1".equals(carsFoods.get(i).getLunchBoxCostFlag())) {
                        lunchBoxNum += carsFoods.get(i).getNum();
                    }
                }
                if (lunchBoxNum > 0) {
                    BeanSubmitOrder order = new BeanSubmitOrder();
                    order.setConsumptionType("A2");
                    order.setProductPrice("" + shop.getLunchBoxCost());
                    order.setQuantity(lunchBoxNum);
                    orders.add(order);
                }
                if (shop.getDistributionCost() > 0) {
                    BeanSubmitOrder order = new BeanSubmitOrder();
                    order.setConsumptionType("B");
                    order.setProductPrice("" + shop.getDistributionCost());
                    order.setQuantity(1);
                    orders.add(order);
                }
                String categorys = new Gson().toJson(orders);
                createOrder(categorys);
            }
        }

    }

    /**
     * The remark starts with the counter text, followed by each checked tag after a '#'. Example:
     * counter 2 with tags X and Y checked gives "2#X#Y".
     */
    private void createOrder(String productJson) {
        String remark = num.getText().toString();
        for (int i = 0; i < remarks.getChildCount(); i++) {
            CheckBox box = (CheckBox) remarks.getChildAt(i).findViewById(R.id.box);
            if (box.isChecked()) {
                remark = remark + "#" + box.getText().toString();
            }
        }
        Log.i("MYAPI", seatNum.getText().toString().substring(0, 2));
        Log.i("MYAPI", seatNum.getText().toString().substring(2).replace("车厢", "").replace("排", "").replace("上座", "BU").replace("中座", "BM").replace("下座", "BD").replace("座", ""));
        Log.i("MYAPI", userName.getText().toString());
        Log.i("MYAPI", userPhone.getText().toString());
        Log.i("MYAPI", shop.getCompanyId());
        Log.i("MYAPI", productJson);
        Log.i("MYAPI", orderTotal + "");
        Log.i("MYAPI", remark);
        Log.i("MYAPI", shop.isIs12306() ? "2" : "1");
        Log.i("MYAPI", shop.isIs12306() ? "0" : "3");
        Log.i("MYAPI", "1100");
        Log.i("MYAPI", "1300");
        Log.i("MYAPI", fapiaoSwitch.isOn() ? "1" : "0");
        Log.i("MYAPI", taitou.getText().toString());
        Log.i("MYAPI", shibiema.getText().toString());
        Log.i("MYAPI", email.getText().toString());
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交...");
        dialog.show();
        String seatNumS;
        // The coach is always the first two characters of the seat text. For a normal seat the
        // rest has its labels stripped and its type words turned into codes: 05车厢03排上座 gives coach
        // "05" and seat "03BU". A seat text containing 无座 sends the seat as 无座.
        if (seatNum.getText().toString().contains("无座")) {
            seatNumS = "无座";
        } else {
            seatNumS = seatNum.getText().toString().substring(2).replace("车厢", "").replace("排", "").replace("上座", "BU").replace("中座", "BM").replace("下座", "BD").replace("座", "");
        }
        // orderTotal is sent as computed in initViewData and is not recalculated here.
        API.exe(FinalHttp.with().foodCreateOrder(shop.getSecret(), shop.getSecretMd5(), seatNum.getText().toString().substring(0, 2), seatNumS, userName.getText().toString(), userPhone.getText().toString(),
                shop.getCompanyId(), productJson, orderTotal, remark, shop.isIs12306() ? "2" : "1", shop.isIs12306() ? "0" : "3", "", "", fapiaoSwitch.isOn() ? "1" : "0", taitou.getText().toString(), shibiema.getText().toString(), email.getText().toString()), new API.OnResult<ResCreateFoodOrder>() {
            @Override
            public void onSuccess(boolean success, ResultObject<ResCreateFoodOrder, Object> result) {
                // The progress dialog is dismissed first in both callbacks, so it closes on
                // success, on a failed result and on a network error.
                dialog.dismiss();
                if (success) {
                    // The response bean gets the shop icon, the shop id and a description made of
                    // each product name followed by "、", including after the last one.
                    ResCreateFoodOrder bean = result.getData();
                    bean.setCompanyIcon(shop.getMerchantPicUrl());
                    String des = "";
                    for (int i = 0; i < carsFoods.size(); i++) {
                        des += carsFoods.get(i).getProductName() + "、";
                    }
                    bean.setDes(des);
                    // The method keeps running after finish(), so the event is still posted and
                    // the payment screen still starts with the bean as its "bean" extra.
                    finish();
                    EventBus.getDefault().post(new EventFoodSubmitSuccess());
                    bean.setCompanyId(shop.getCompanyId());
                    Intent intent = new Intent(FoodSubmitOrderActivity.this, FoodOrderPayActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                } else {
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
     * Opens the in-app browser on the catering agreement page, passing the address and title as
     * the "linkUrl" and "title" extras.
     */
    public void xieyi(View v) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("linkUrl", "https://eximages.12306.cn/wificloud/resources/public/12306sh_publish/excater_agreement/excater_agreement.html");
        intent.putExtra("title", "餐饮协议");
        startActivity(intent);
    }
}
