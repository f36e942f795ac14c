/*
 * Shows one food merchant's products, comments and info in three tabs, and keeps a shopping cart
 * that is checked by the server before the order screen opens. onCreate reads the merchant id, two
 * secret values and the is12306 flag from the intent, builds the views and pager, then calls
 * getProduct; its success path feeds refreshShop, which fills the header, restores the saved cart
 * through getCacheCars and hands the product columns to the first tab. The carsFoods list is
 * shared state: it holds the same product objects shown in the merchant's columns, EventBus
 * handlers redraw totals from it, onStop saves it, and checkOrder turns it into order lines. Most
 * handlers read shop, which stays null until the first load succeeds.
 */
package com.melrinia.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sylevel.http.action.ActionManager;
import com.melrinia.API;
import com.melrinia.R;
import com.melrinia.adapter.TabAdapter;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.BeanFoodProduct;
import com.melrinia.bean.BeanFoodShop;
import com.melrinia.bean.BeanFoodType;
import com.melrinia.bean.BeanSubmitCheckOrder;
import com.melrinia.dialog.FoodCarsDialog;
import com.melrinia.dialog.FoodInfoDialog;
import com.melrinia.event.EventFoodSubmitSuccess;
import com.melrinia.event.EventRefreshCarsInfos;
import com.melrinia.fragment.FoodCommentFragment;
import com.melrinia.fragment.FragmentShopInfoFragment;
import com.melrinia.fragment.FragmentShopProductFragment;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.MyDialog;
import com.melrinia.view.AstHooldeView;
import com.melrinia.view.TopBar;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Receives clicks only from the pay button and pull-to-refresh gestures only from the refresh
 * layout, both wired in initView.
 */
public class FoodShopActivity extends BaseActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{
    /**
     * Tab titles, in the same order as the fragments added to fs in initViewPager; index 0, 1 and
     * 2 must stay aligned with regiest and unregister.
     */
    private String[] titles = {"商品","评论","商家"};
    protected RoundedImageView shopIcon;
    protected TextView shopName,shopTime,shopDes;
    protected TextView shopBookDate,shopCancelDate;
    private ArrayList<Fragment> fs=new ArrayList<Fragment>();
    protected CommonTabLayout tabs;
    protected ViewPager viewpager;
    protected FrameLayout framelayout;
    private TabAdapter tabAdapter;
    public ImageView car;
    protected TextView totalPrice,otherPrice,toPay;
    public BeanFoodShop shop;
    /**
     * Cart contents; getCacheCars adds the very product instances held in shop's column lists, so
     * changing a product's num here also changes what the product tab shows.
     */
    public ArrayList<BeanFoodProduct> carsFoods=new ArrayList<BeanFoodProduct>();
    /**
     * Read once from the intent, passed to both load requests, and copied onto shop just before
     * checkOrder so they travel with the shop to the order screen.
     */
    private String companyId,secret,secretMd5;
    protected TopBar topbar;
    private FoodInfoDialog infoDialog;
    private FoodCarsDialog carsDialog;
    protected View bottomBg;
    protected SwipeRefreshLayout refresh;
    protected LinearLayout bottomView;
    protected TextView productNum;
    protected TextView startPrice;
    /**
     * Selects which load endpoint getProduct calls and is copied onto shop, where checkOrder reads
     * it to pick the check endpoint and the next activity.
     */
    private boolean is12306=false;
    /**
     * initView must run before initViewPager and getProduct, since both use views it looks up,
     * such as tabs, viewpager and refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_food_shop);
        companyId=getIntent().getStringExtra("companyId");
        secret=getIntent().getStringExtra("secret");
        secretMd5=getIntent().getStringExtra("secretMd5");
        is12306 = getIntent().getBooleanExtra("is12306",false);
        initView();
        initViewPager();
        getProduct();
    }
    private void initView() {
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        shopIcon = (RoundedImageView) findViewById(R.id.shop_icon);
        shopName = (TextView) findViewById(R.id.shop_name);
        shopTime = (TextView) findViewById(R.id.shop_time);
        shopDes = (TextView) findViewById(R.id.shop_des);
        shopBookDate = (TextView) findViewById(R.id.shop_book_date);
        shopCancelDate = (TextView) findViewById(R.id.shop_cancel_date);
        tabs = (CommonTabLayout) findViewById(R.id.tabs);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        framelayout = (FrameLayout) findViewById(R.id.framelayout);
        // A limit of 5 exceeds the three pages, so no tab fragment is destroyed while the user
        // swipes between them.
        viewpager.setOffscreenPageLimit(5);
        car = (ImageView) findViewById(R.id.car);
        totalPrice = (TextView) findViewById(R.id.total_price);
        otherPrice = (TextView) findViewById(R.id.other_price);
        toPay = (TextView) findViewById(R.id.to_pay);
        toPay.setOnClickListener(this);
        topbar = (TopBar) findViewById(R.id.topbar);
        bottomBg = findViewById(R.id.bottom_bg);
        bottomView = (LinearLayout) findViewById(R.id.bottomView);
        productNum = (TextView) findViewById(R.id.product_num);
        topbar.bar_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cart dialog gets the top bar and bottom background so it can work with them while
        // open; its show flag is read by the car click and the back key handler.
        infoDialog = new FoodInfoDialog(this);
        carsDialog = new FoodCarsDialog(this,topbar,bottomBg);
        
        car.setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                // Toast duration 0 is Toast.LENGTH_SHORT.
                if(carsFoods.size()==0){
                    Toast.makeText( FoodShopActivity.this, "购物车为空", 0).show();
                }else{
                    if(carsDialog.show){
                        carsDialog.hide();
                    }else{
                        carsDialog.show(framelayout, carsFoods, shop);
                    }
                    // Keeps the bottom bar with the car and pay button above the cart dialog just
                    // drawn into framelayout.
                    bottomView.bringToFront();
                }
            }
        });
        startPrice = (TextView) findViewById(R.id.start_price);
        // Stays invisible until refreshShop has data to show, so an empty page is not shown while
        // loading.
        framelayout.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so each visit to the current tab is logged as an enter and a leave.
        regiest(viewpager.getCurrentItem());
    }
    /**
     * Logs an enter event for tab i, tagged with merchant id and short name joined by '#'; does
     * nothing before the first successful load, because shop is still null.
     */
    private void regiest(int i) {
        if(shop!=null){
            if(i==0){
                ActionManager.register(fs.get(i), "enter", "meal_breau_pro_list", "(自营/车站）商家产品列表进入", shop.getCompanyId()+"#"+shop.getCompanyAbbreviation(),"");//事件：商家产品页进入。 参数：商家id#商家名称。
            }
            if(i==1){
                ActionManager.register(fs.get(i), "enter", "meal_mer_comment", "(自营/车站）商家评论页进入", shop.getCompanyId()+"#"+shop.getCompanyAbbreviation(),null);//事件：商家评论页进入。
            }
            if(i==2){
                ActionManager.register(fs.get(i), "enter", "meal_mer_detail", "(自营/车站）商家详情页进入", shop.getCompanyId()+"#"+shop.getCompanyAbbreviation(),null);//事件：商家详情页进入。
            }
        }
    }
    /**
     * Unlike regiest, this needs no shop data, so it also runs before the first load finishes.
     */
    private void unregister(int i) {
        if(i==0){
            ActionManager.unregister("meal_breau_pro_list", "(自营/车站）商家产品列表离开");
        }
        if(i==1){
            ActionManager.unregister("meal_mer_comment", "(自营/车站）商家评论页离开");
        }
        if(i==2){
            ActionManager.unregister("meal_mer_detail", "(自营/车站）商家详情页离开");
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        unregister(viewpager.getCurrentItem());
    }
    private void initViewPager() {
        fs.add(new FragmentShopProductFragment());
        fs.add(new FoodCommentFragment(companyId));
        fs.add(new FragmentShopInfoFragment(companyId));
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<CustomTabEntity>();
        // The index copy is final so each anonymous tab entry returns its own title; icons are 0
        // because the tabs show text only.
        for (int i=0;i<titles.length;i++) {
            final int index = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[index];
                }
                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }
                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabs.setTabData(tabEntities);
        tabAdapter = new TabAdapter(getSupportFragmentManager(),fs,titles);
        viewpager.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0, which matches the pager's first page, so the first swipe logs a leave
            // for the product tab.
            int prePosition;
            @Override
            public void onPageSelected(int position) {
                // The new page's enter is logged before the previous page's leave, then
                // prePosition is moved for the next change.
                regiest(position);
                tabs.setCurrentTab(position);
                
                unregister(prePosition);
                prePosition=position;
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    /**
     * Called after each load and again after a paid order; it re-logs the product list enter,
     * since regiest ran in onResume while shop was still null.
     */
    private void refreshShop(BeanFoodShop b) {
        ActionManager.register(this, "enter", "meal_breau_pro_list", "(自营/车站）商家产品列表进入", b.getCompanyId()+"#"+b.getCompanyAbbreviation(),"");
        shop=b;
        shop.setIs12306(is12306);
        // Must come after shop is assigned, because getCacheCars keys the saved cart by shop's
        // company id and matches against its column lists.
        getCacheCars();
        Glide.with(this).load(b.getMerchantPicUrl()).into(shopIcon);
        shopName.setText(b.getCompanyAbbreviation());
        startPrice.setText("起送¥"+b.getStartingPrice()+" | 配送¥"+b.getDistributionCost()/100);
        // Business hours arrive as four-digit strings such as "0830", which the substrings turn
        // into "08:30".
        shopTime.setText("营业时间:  "+b.getBusinessStartTime().substring(0, 2)+":"+b.getBusinessStartTime().substring(2, 4)+"-"+b.getBusinessEndTime().substring(0, 2)+":"+b.getBusinessEndTime().substring(2, 4));
        shopDes.setText("店铺公告:"+b.getAnnouncement());
        String time= b.getEndOrdersTime();
        // Skips the first four characters, then reads two each for month, day, hour and minute; a
        // string shorter than 12 characters throws here.
        shopBookDate.setText(time.substring(4, 6)+"月"+time.substring(6, 8)+"日 "+time.substring(8, 10)+":"+time.substring(10, 12));
        time= b.getEndReturnTime();
        shopCancelDate.setText(time.substring(4, 6)+"月"+time.substring(6, 8)+"日 "+time.substring(8, 10)+":"+time.substring(10, 12));
        if(b.getDistributionCost()>0){
            // The delivery cost is stored divided-down by 100, so 500 is shown as "5"; with no
            // cost, the line and its parent row are hidden.
            otherPrice.setText("另需配送费"+String.format("%.0f", b.getDistributionCost()/100f)+"元");
        }else{
            otherPrice.setVisibility(View.GONE);
            ((View)otherPrice.getParent()).setVisibility(View.GONE);
        }
        framelayout.setVisibility(View.VISIBLE);
        ((FragmentShopProductFragment) fs.get(0)).setData((ArrayList<BeanFoodType>)(shop.getColumnList()));
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.to_pay:
            // Sums price times quantity over the cart, then compares it with the merchant's
            // starting price.
            float totalP=0;
            for(int i=0;i<carsFoods.size();i++){
                float num=carsFoods.get(i).getNum();
                totalP+=carsFoods.get(i).getPrice()*num;
            }
            // With an empty cart and a positive starting price, the total is 0, so this first
            // branch shows its message.
            if (totalP<shop.getStartingPrice()) {
                Toast.makeText( FoodShopActivity.this, "起送金额："+shop.getStartingPrice()+",请达到金额后提交", 0).show();
                return;
            }else if(carsFoods.size()==0){
                Toast.makeText( this, "请选择商品", 0).show();
                return;
            }else{
                // checkOrder and the order screens read the secrets from shop, so they are set on
                // it here.
                shop.setSecret(secret);
                shop.setSecretMd5(secretMd5);
                checkOrder();
            }
            break;
        default:
            break;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void carsAnimator(AstHooldeView.EventAnimator event){
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(car, "scaleX", new float[]{ 0.7f, 1.0f });
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(car, "scaleY", new float[]{ 0.7f, 1.0f });
        set.play(scaleXAnim).with(scaleYAnim);
        set.setDuration(200);
        set.setInterpolator(new BounceInterpolator());
        set.start();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCarsInfos(EventRefreshCarsInfos event){
        float total=0;
        int totalNum=0;
        for(int i=0;i<carsFoods.size();i++){
            BeanFoodProduct b = carsFoods.get(i);
            total+=b.getNum()*b.getPrice();
            totalNum+=b.getNum();
        }
        // With items, the pay button shows either the amount still missing or the submit text;
        // with an empty cart, both the pay button and the car are disabled.
        if(totalNum>0){
            productNum.setText(totalNum+"");
            productNum.setVisibility(View.VISIBLE);
            totalPrice.setText("¥"+String.format("%.2f", total));
            ((View)otherPrice.getParent()).setVisibility(View.VISIBLE);
            if(total<shop.getStartingPrice()){
                toPay.setText("还差¥"+(shop.getStartingPrice()-total)+"起送");
            }else{
                toPay.setText("提交订单");
            }
            toPay.setEnabled(true);
            car.setEnabled(true);
        }else{
            productNum.setVisibility(View.GONE);
            totalPrice.setText("未选购商品");
            ((View)otherPrice.getParent()).setVisibility(View.GONE);
            toPay.setText("¥"+shop.getStartingPrice()+"元起送");
            toPay.setEnabled(false);
            car.setEnabled(false);
        }
        // Runs after the branch above so the delivery-fee row follows the merchant's cost, not the
        // cart state.
        if(shop.getDistributionCost()>0){
            otherPrice.setText("另需配送费"+String.format("%.0f", shop.getDistributionCost()/100f)+"元");
            ((View)otherPrice.getParent()).setVisibility(View.VISIBLE);
        }else{
            ((View)otherPrice.getParent()).setVisibility(View.GONE);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showProductInfo(BeanFoodProduct event){
        infoDialog.show(event);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back press closes the detail dialog first, then the cart dialog, consuming the key
        // each time; only with both closed does the default back handling run.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
                if(infoDialog.show){
                    infoDialog.hide();
                    return true;
                }
                if(carsDialog.show){
                    carsDialog.hide();
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Checks whether the cart would pass the merchant's weight or money cap with product b
     * counted, and adds b to the cart only when neither cap is passed.
     */
    public void addFoodProduct(BeanFoodProduct b){
        
        Log.i("FoodShopActivity", "-------------------------------------------");
        Log.i("FoodShopActivity", "最大重量： "+shop.getOrderWeightMax());
        
        Log.i("FoodShopActivity", "最大金额： "+shop.getOrderMaxMoney());
        
        double totalT=0;
        boolean isFull=false;
        // A product not yet in the cart counts once in addition to the cart's own weight times
        // quantity. For example, cart item A weighing 0.5 with num 2 plus a new item B weighing
        // 0.3 gives 1.3, which passes a cap of 1.2.
        if(!carsFoods.contains(b)){
            totalT=b.getProductWeight();
        }
        for(int i=0;i<carsFoods.size();i++){
            totalT+=carsFoods.get(i).getProductWeight()*carsFoods.get(i).getNum();
        }
        Log.i("FoodShopActivity", "目前重量： "+totalT);
        if(totalT>shop.getOrderWeightMax()){
            // On overflow, b's quantity is stepped back by one, but never below zero, and a
            // single-button dialog reports the cap.
            if(b.getNum()>0){
                b.setNum(b.getNum()-1);
            }
            MyDialog dialog = new MyDialog(this);
            dialog.setMessage("你选择的商品已经超过最大配送重量"+shop.getOrderWeightMax()+"kg,请重新选择");
            dialog.showNo(false);
            dialog.show();
            isFull=true;
        }
        long totalP=0;
        if(!carsFoods.contains(b)){
            // Prices and the money cap are both divided by 100 before comparing, so the check
            // works in whole units.
            totalP=b.getProductPrice()/100;
        }
        for(int i=0;i<carsFoods.size();i++){
            int price=carsFoods.get(i).getProductPrice()/100;
            totalP+=carsFoods.get(i).getNum()*price;
        }
        Log.i("FoodShopActivity", "目前金额： "+totalP);
        if(totalP>shop.getOrderMaxMoney()/100){
            if(b.getNum()>0){
                b.setNum(b.getNum()-1);
            }
            MyDialog dialog = new MyDialog(this);
            dialog.setMessage("你选择的商品已经超过最大配送金额"+shop.getOrderMaxMoney()/100+"元,请重新选择");
            dialog.showNo(false);
            dialog.show();
            isFull=true;
        }
        
        // A product already in the cart is never added twice; a new one joins only if both checks
        // passed.
        if(!carsFoods.contains(b)&&!isFull){
            carsFoods.add(b);
        }
    }
    /**
     * Only removes the entry; the product's num field is left as it is.
     */
    public void deleteFoodProduct(BeanFoodProduct b){
        if(carsFoods.contains(b)){
            carsFoods.remove(b);
        }
    }
    /**
     * Used for the first load and for pull-to-refresh; a blocking progress dialog and the refresh
     * spinner show while the request runs.
     */
    private void getProduct(){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("请稍后...");
        dialog.show();
        refresh.setRefreshing(true);
        Observable<ResultObject<BeanFoodShop, Object>> method;
        if(is12306){
            method = FinalHttp.with().foodGetMerchantProduct12306(companyId,secret,secretMd5);
        }else{
            method = FinalHttp.with().foodGetMerchantProduct(companyId,secret,secretMd5);
        }
        API.exe(method,new API.OnResult<BeanFoodShop>() {
            
            @Override
            public void onSuccess(boolean isSuccess,ResultObject<BeanFoodShop, Object> result) {
                dialog.dismiss();
                // After a successful load, pull-to-refresh is disabled, so this runs again only if
                // the activity is recreated. A server-side failure closes the screen and shows the
                // server's message.
                if(isSuccess){
                    refresh.setRefreshing(false);
                    refresh.setEnabled(false);
                    refreshShop(result.getData());
                }else{
                    finish();
                    Toast.makeText( getApplicationContext(), result.getMsg(), 0).show();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                refresh.setRefreshing(false);
                Log.i("foodtag", String.valueOf(e.getMessage()));
                Toast.makeText( getApplicationContext(), "网络异常...", 0).show();
            }
        });
    }
    private void getCacheCars(){
        // The saved cart is JSON stored under a fixed prefix plus the company id; a missing entry
        // leaves carsCache null, and the cart stays empty.
        ArrayList<BeanFoodProduct> carsCache=new Gson().fromJson(Database.getString(this, "购物车"+shop.getCompanyId()), new TypeToken<ArrayList<BeanFoodProduct>>(){}.getType());
        if(carsCache!=null){
            for(int i=0;i<shop.getColumnList().size();i++){
                for(int j=0;j<shop.getColumnList().get(i).getProductList().size();j++){
                    for(int k=0;k<carsCache.size();k++){
                        // Matches by product id and adds the freshly loaded product, not the
                        // cached copy, so the cart and product list share objects; cached products
                        // that no longer exist are dropped.
                        if(carsCache.get(k).getProductId().equals(shop.getColumnList().get(i).getProductList().get(j).getProductId())){
                            shop.getColumnList().get(i).getProductList().get(j).setNum(carsCache.get(k).getNum());
                            carsFoods.add(shop.getColumnList().get(i).getProductList().get(j));
                        }
                    }
                }
            }
        }
        // Redraws the bottom bar even when nothing was restored, so its empty-cart texts show.
        refreshCarsInfos(null);
    }
    @Override
    protected void onStop() {
        // The cart is saved on every stop once a shop has loaded, so it survives leaving and
        // coming back.
        if(shop!=null){
            Database.putString(this, "购物车"+shop.getCompanyId(),new Gson().toJson(carsFoods));
        }
        super.onStop();
    }
    /**
     * Builds the check request: one A1 line per cart product, one A2 line for lunch boxes and one
     * B line for delivery. The server must accept it before the order screen opens.
     */
    private void checkOrder(){
        carsDialog.hide();
        ArrayList<BeanSubmitCheckOrder> orders=new ArrayList<BeanSubmitCheckOrder>();
        int lunchBoxNum=0;
        for(int i=0;i<carsFoods.size();i++){
            BeanSubmitCheckOrder order=new BeanSubmitCheckOrder();
            order.setConsumptionType("A1");
            order.setProductId(carsFoods.get(i).getProductId());
            order.setProductPrice(carsFoods.get(i).getProductPrice());
            order.setQuantity(carsFoods.get(i).getNum());
            orders.add(order);
            // Lunch boxes are counted across products flagged "1"; for example, 2 of one flagged
            // product and 1 of another give one A2 line with quantity 3 at the shop's lunch box
            // cost.
            if("1".equals(carsFoods.get(i).getLunchBoxCostFlag())){
                lunchBoxNum+=carsFoods.get(i).getNum();
            }
        }
        if(lunchBoxNum>0){
            BeanSubmitCheckOrder order=new BeanSubmitCheckOrder();
            order.setConsumptionType("A2");
            order.setProductPrice(shop.getLunchBoxCost());
            order.setQuantity(lunchBoxNum);
            orders.add(order);
        }
        // Delivery goes in as a single B line at the shop's stored cost, only when that cost is
        // positive.
        if(shop.getDistributionCost()>0){
            BeanSubmitCheckOrder order=new BeanSubmitCheckOrder();
            order.setConsumptionType("B");
            order.setProductPrice(shop.getDistributionCost());
            order.setQuantity(1);
            orders.add(order);
        }
        Observable<ResultObject<Object, Object>> method;
        if(shop.isIs12306()){
            Log.i("MYAPI", "自营校验...");
            method=FinalHttp.with().foodCheckSubmit12306(shop.getSecret(), shop.getSecretMd5(), shop.getCompanyId(), new Gson().toJson(orders));
        }else{
            Log.i("MYAPI", "非自营校验...");
            method=FinalHttp.with().foodCheckSubmit(shop.getSecret(), shop.getSecretMd5(), shop.getCompanyId(), new Gson().toJson(orders));
        }
        Log.i("MYAPI", "companyId:"+shop.getCompanyId());
        Log.i("MYAPI", "json:"+new Gson().toJson(orders));
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在校验...");
        dialog.show();
        API.exe(method, new API.OnResult<Object>() {
            
            @Override
            public void onSuccess(boolean isSuccess, ResultObject<Object, Object> result) {
                dialog.dismiss();
                if(isSuccess){
                    // The shop's flag decides which order screen opens; both get the cart and the
                    // shop through the intent.
                    if(shop.isIs12306()){
                        Intent intent = new Intent(FoodShopActivity.this,FoodSubmitOrder12306Activity.class);
                        intent.putExtra("carsFoods", carsFoods);
                        intent.putExtra("shop", shop);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(FoodShopActivity.this,FoodSubmitOrderActivity.class);
                        intent.putExtra("carsFoods", carsFoods);
                        intent.putExtra("shop", shop);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText( getApplicationContext(), result.getMsg(), 0).show();
                }
            }
            
            @Override
            public void onError(Throwable e) {
                dialog.dismiss();
                Toast.makeText( getApplicationContext(), "网络异常...", 0).show();
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucess(EventFoodSubmitSuccess event){
        for(int i=0;i<carsFoods.size();i++){
            carsFoods.get(i).setNum(0);
        }
        carsFoods.clear();
        // The empty cart is saved before refreshShop, so the getCacheCars call inside it restores
        // nothing and the bottom bar resets.
        Database.putString(this, "购物车"+shop.getCompanyId(),new Gson().toJson(carsFoods));
        refreshShop(shop);
    }
    @Override
    public void onRefresh() {
        getProduct();
    }
}
