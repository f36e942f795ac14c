/*
 * Walks the food-ordering screens under Robolectric on a fixed 360x640dp xhdpi screen, reaching
 * each screen the way the app does rather than building intents by hand. searchIntent feeds
 * shopIntent, which feeds openShop and submitIntent. createOrder chains all of these into a placed
 * order for the pay, order-list and rating tests. Before each test a new user signs in and
 * App.onCreate runs again, so later requests carry the stored token. The view helpers find widgets
 * by their shown text, walk the view tree with all, and lay out and idle the main looper so
 * adapters and fragments fill in. server.setPaid marks an order paid partway through a test.
 */
package com.melrinia.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.FoodCommentActivity;
import com.melrinia.activity.FoodImageShowActivity;
import com.melrinia.activity.FoodOrderInfoActivity;
import com.melrinia.activity.FoodOrderPayActivity;
import com.melrinia.activity.FoodOrderPaySuccessActivity;
import com.melrinia.activity.FoodOrderStatusListActivity;
import com.melrinia.activity.FoodSearchActivity;
import com.melrinia.activity.FoodShopActivity;
import com.melrinia.activity.FoodShopListActivity;
import com.melrinia.activity.FoodSubmitOrder12306Activity;
import com.melrinia.activity.FoodSubmitOrderActivity;
import com.melrinia.activity.OrderActivity;
import com.melrinia.bean.wrap.ResCreateFoodOrder;
import com.melrinia.bean.wrap.ResGetStationsForFood;
import com.melrinia.event.EventFoodSubmitSuccess;
import com.melrinia.view.wheel.WheelView;
import com.my.pay.event.EventPayPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.sourceforge.gallarel.PayWXActivity;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J40-J47: food search, stations and shops, menu and cart, orders, pay, order list, rating, pictures, hotel orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FoodTest extends AppTest {

    @Before
    public void signInAsAUser() throws Exception {
        // nanoTime modulo 10^8 is zero-padded to eight digits after 139. For example, a remainder
        // of 4211 gives 13900004211.
        signIn(String.format("139%08d", System.nanoTime() % 100000000L)); // each test its own user and orders
        App.get().onCreate(); // the next start sends the stored token
    }

    // ---- J40 ----

    @Test
    public void j40_searchOpensTheTrainsStationsOrItsOwnShop() throws Exception {
        FoodSearchActivity search = Robolectric.buildActivity(FoodSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodSearchActivity.class)).setup().get();
        TextView date = search.findViewById(R.id.date);
        TextView num = search.findViewById(R.id.num);

        // Querying with no train number is refused with a toast.
        tapText(search, "查询");
        assertEquals("请输入出发车次", ShadowToast.getTextOfLatestToast());

        // the last day on offer, today + 30: the last year, month and day of the wheels
        search.DateAction(date);
        // The picker is read back as the latest dialog; setting all three wheels past their end
        // selects the last offered year, month and day.
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.wheel01, R.id.wheel02, R.id.wheel03}) {
            WheelView wheel = picker.findViewById(id);
            wheel.setCurrentItem(40); // past the end: the last item
        }
        picker.findViewById(R.id.yes).performClick();
        // The expected label is built the same way, today plus 30 days, and formatted in the
        // label's own pattern.
        Calendar last = Calendar.getInstance();
        last.add(Calendar.DATE, 30);
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(last.getTime()), date.getText().toString());

        // k9999 has no meal data, so the reply is a toast that arrives asynchronously and is
        // therefore polled for.
        num.setText("k9999");
        tapText(search, "查询");
        idleUntil(() -> "无该车订餐数据".equals(ShadowToast.getTextOfLatestToast()), 10000);

        num.setText("g101");
        tapText(search, "查询");
        // G101 has station shops, so the search starts FoodShopListActivity with the reply bean.
        // The bean's yyyyMMdd date matches the day picked above, which shows that the picker's
        // choice travels with the query.
        Intent stations = nextStarted(search);
        assertEquals(FoodShopListActivity.class.getName(), stations.getComponent().getClassName());
        ResGetStationsForFood bean = (ResGetStationsForFood) stations.getSerializableExtra("bean");
        assertEquals(2, bean.getDisStationList().size());
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(last.getTime()), bean.getFromStationDate());

        // a train without station shops goes straight to its own shop
        num.setText("D702");
        tapText(search, "查询");
        // The D702 search skips the station list and opens FoodShopActivity directly, with
        // companyId T9001 and is12306 set.
        Intent shop = nextStarted(search);
        assertEquals(FoodShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("T9001", shop.getStringExtra("companyId"));
        assertTrue(shop.getBooleanExtra("is12306", false));
    }

    // ---- J41 ----

    @Test
    public void j41_stationsListTheirShopsAndOnlyAnOpenShopOpens() throws Exception {
        // The left list holds the two stations, and the first station's shops are shown, one of
        // them marked 截止下单.
        FoodShopListActivity list = Robolectric.buildActivity(FoodShopListActivity.class, searchIntent("G101")).setup().get();
        ListView stations = list.findViewById(R.id.left_menu);
        assertEquals(2, stations.getAdapter().getCount());
        assertNotNull(find(list, "天津南"));
        assertNotNull(find(list, "津门小馆"));
        assertNotNull(find(list, "截止下单"));

        // The shop list is two parents up from a shop's name (the row, then the list). Position 1
        // is the closed shop, so its click only toasts, while position 0 starts the shop with
        // companyId M1001.
        ListView shops = (ListView) find(list, "津门小馆").getParent().getParent();
        shops.performItemClick(null, 1, 1);
        assertEquals("截止下单", ShadowToast.getTextOfLatestToast());
        shops.performItemClick(null, 0, 0);
        Intent shop = shadowOf(list).getNextStartedActivity();
        assertEquals("M1001", shop.getStringExtra("companyId"));
        assertTrue(shop.getStringExtra("secret").contains("天津南"));

        // Picking the second station swaps the shop list once the main looper has run.
        stations.performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(find(list, "金陵鸭血粉丝"));

        // The shop12306 button starts the same companyId T9001 that the D702 search reached
        // directly.
        list.findViewById(R.id.shop12306).performClick();
        assertEquals("T9001", shadowOf(list).getNextStartedActivity().getStringExtra("companyId"));
    }

    // ---- J42 ----

    @Test
    public void j42_shopMenuFillsTheCartWhichIsCheckedBeforeOrdering() throws Exception {
        FoodShopActivity shop = openShop(shopIntent("G101", 0, 0));
        assertEquals("津门小馆", ((TextView) shop.findViewById(R.id.shop_name)).getText().toString());
        assertNotNull(find(shop, "豆浆"));

        // One item at 18.50 is below the 20 minimum, so ordering is refused with the
        // minimum-amount toast.
        plus(shop, "狗不理包子");
        assertEquals("¥18.50", ((TextView) shop.findViewById(R.id.total_price)).getText().toString());
        shop.findViewById(R.id.to_pay).performClick();
        assertEquals("起送金额：20,请达到金额后提交", ShadowToast.getTextOfLatestToast());

        // Adding a second product raises the badge to 2, and opening the cart shows its rows.
        plus(shop, "煎饼果子");
        assertEquals("2", ((TextView) shop.findViewById(R.id.product_num)).getText().toString());
        shop.findViewById(R.id.car).performClick();
        ListView cart = shop.findViewById(R.id.listview_cars);
        assertTrue(cart.getAdapter().getCount() >= 2);
        shop.findViewById(R.id.to_pay).performClick();
        Intent submit = nextStarted(shop);
        assertEquals(FoodSubmitOrderActivity.class.getName(), submit.getComponent().getClassName());
        // The submit screen receives the cart as a serializable list with one entry per distinct
        // product.
        assertEquals(2, ((ArrayList<?>) submit.getSerializableExtra("carsFoods")).size());

    }

    @Test
    public void j42_cartLimitsWeightAndTheReviewsTabLoads() throws Exception {
        FoodShopActivity shop = openShop(shopIntent("G101", 0, 0));
        for (int i = 0; i < 7; i++) plus(shop, "狗不理包子"); // 7 x 0.4 kg, within 3 kg
        assertEquals("7", ((TextView) shop.findViewById(R.id.product_num)).getText().toString());
        // An eighth item would weigh 8 x 0.4 = 3.2 kg, over the 3.0 kg limit, so a dialog refuses
        // it and the count stays at 7.
        plus(shop, "狗不理包子");
        assertEquals("你选择的商品已经超过最大配送重量3.0kg,请重新选择", dialogMessage());
        assertEquals("7", ((TextView) shop.findViewById(R.id.product_num)).getText().toString());

        ListView reviewList = reviews(shop);
        idleUntil(() -> reviewList.getAdapter().getCount() >= 2, 10000); // and any rating another test gave
        // The review is read by counting from the end, because ratings added by other tests come
        // before it; 包子很香 is second from the end.
        assertEquals("包子很香", text(row(reviewList, reviewList.getAdapter().getCount() - 2), R.id.content1));
    }

    @Test
    public void j42_aRotatedShopKeepsItsReviewsAndInfoAndDialsOnlyOnceLoaded() throws Exception {
        org.robolectric.android.controller.ActivityController<FoodShopActivity> screen =
                Robolectric.buildActivity(FoodShopActivity.class, shopIntent("G101", 0, 0)).setup();
        screen.get().findViewById(R.id.shop_phone).performClick(); // before the shop's info has come
        // No dial intent is started while the shop's info is missing.
        assertEquals(null, shadowOf(screen.get()).getNextStartedActivity());

        screen.recreate(); // a rotation: the framework re-creates the tabs
        // After recreate the controller holds a new activity, which has to be waited on again
        // before its tabs are searched.
        FoodShopActivity shop = opened(screen.get());
        ListView reviewList = reviews(shop);
        idleUntil(() -> reviewList.getAdapter().getCount() >= 2, 10000);
        idleUntil(() -> find(shop, "营业时间:06:00-21:00") != null, 10000);
        shop.findViewById(R.id.shop_phone).performClick();
        // Once the info tab has loaded, the phone button dials the shop's number as a tel: URI.
        assertEquals("tel:02288880001", shadowOf(shop).getNextStartedActivity().getDataString());
    }

    // ---- J43 ----

    @Test
    public void j43_stationOrderIsCreatedWithTheWholeTotalAndOpensPay() throws Exception {
        FoodSubmitOrderActivity form = Robolectric.buildActivity(FoodSubmitOrderActivity.class,
                submitIntent(shopIntent("G101", 0, 0), "狗不理包子", "煎饼果子")).setup().get();
        // The remarks group fills in asynchronously, and three children mark the form as ready.
        idleUntil(() -> ((ViewGroup) form.findViewById(R.id.remarks)).getChildCount() == 3, 10000);
        // 18.50 + 12 + lunch box 1 + delivery 5
        assertEquals("¥36.50", ((TextView) form.findViewById(R.id.order_total_price)).getText().toString());

        // submitAction is called directly with a null view, and the receiver's name is the first
        // field checked.
        form.submitAction(null);
        assertEquals("请输入收餐人姓名", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.user_name)).setText("张三");
        // Accepting the seat dialog without changes takes its first values, 01车厢01排A座.
        form.findViewById(R.id.seat_num).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("01车厢01排A座", ((TextView) form.findViewById(R.id.seat_num)).getText().toString());
        ((android.widget.CheckBox) ((ViewGroup) form.findViewById(R.id.remarks)).getChildAt(1)).setChecked(true);

        // With a name, a seat and one remark checked, the submit goes through to
        // FoodOrderPayActivity.
        form.findViewById(R.id.submit).performClick();
        Intent pay = nextStarted(form);
        assertEquals(FoodOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        ResCreateFoodOrder order = (ResCreateFoodOrder) pay.getSerializableExtra("bean");
        // The total is held in cents, so ¥36.50 becomes 3650.
        assertEquals(3650, order.getOrderTotalPrice());
        // Each product name is followed by 、, including the last one.
        assertEquals("狗不理包子、煎饼果子、", order.getDes());
    }

    @Test
    public void j43_onBoardOrderNeedsADeliveryTime() throws Exception {
        // The on-board form is reached from the D702 search, whose intent leads straight to the
        // train's shop.
        FoodSubmitOrder12306Activity form = Robolectric.buildActivity(FoodSubmitOrder12306Activity.class,
                submitIntent(searchIntent("D702"), "红烧牛肉饭", "矿泉水")).setup().get();
        idleUntil(() -> ((ViewGroup) form.findViewById(R.id.remarks)).getChildCount() == 3, 10000);
        assertEquals("¥42.50", ((TextView) form.findViewById(R.id.order_total_price)).getText().toString());
        ((TextView) form.findViewById(R.id.user_name)).setText("李四");
        form.findViewById(R.id.seat_num).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        form.findViewById(R.id.submit).performClick();
        // Without a delivery time the submit is refused, even with the name and seat filled in.
        assertEquals("请选择配送时间", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.user_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Accepting the time dialog unchanged takes its first slot, 11:30-12:00.
        assertEquals("11:30-12:00", ((TextView) form.findViewById(R.id.user_time)).getText().toString());
        form.findViewById(R.id.submit).performClick();
        ResCreateFoodOrder order = (ResCreateFoodOrder) nextStarted(form).getSerializableExtra("bean");
        assertEquals(4250, order.getOrderTotalPrice()); // 40 + 2.50
    }

    @Test
    public void j43_aPlacedOrderEmptiesTheShopsMenuCounts() throws Exception {
        FoodShopActivity shop = openShop(shopIntent("G101", 0, 0));
        plus(shop, "狗不理包子");
        EventBus.getDefault().post(new EventFoodSubmitSuccess()); // as the order form posts once the order is made
        plus(shop, "狗不理包子");
        // The success event reset the menu count, so the second tap shows 1 rather than 2.
        assertEquals("1", ((TextView) shop.findViewById(R.id.product_num)).getText().toString());
    }

    // ---- J44 ----

    @Test
    public void j44_payHandsOffToWeChatAndShowsSuccessOnlyOncePaid() throws Exception {
        ResCreateFoodOrder order = createOrder();
        FoodOrderPayActivity pay = Robolectric.buildActivity(FoodOrderPayActivity.class,
                new Intent().putExtra("bean", order)).setup().get();
        assertEquals("¥36.50", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        // The countdown is polled with 5000 as the limit until its first digit reads 1.
        idleUntil(() -> "1".equals(((TextView) pay.findViewById(R.id.time01)).getText().toString()), 5000); // 14:5x left

        tapText(pay, "微信支付");
        Intent wx = nextStarted(pay);
        assertEquals(PayWXActivity.class.getName(), wx.getComponent().getClassName());
        // The prepay id handed to PayWXActivity is wx followed by the order id.
        assertEquals("wx" + order.getOrderId(), wx.getStringExtra("prepayId"));

        // WeChat reports back (WXPayEntryActivity posts this); the billing stand-in says unpaid
        EventBus.getDefault().post(new EventPayPlugin("1"));
        // While the order is unpaid, the pay event leads to the order list with a failure toast.
        Intent orders = nextStarted(pay);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Once the order is marked paid, the same event leads to the success page instead.
        server.setPaid(order.getOrderId());
        EventBus.getDefault().post(new EventPayPlugin("1"));
        Intent success = nextStarted(pay);
        assertEquals(FoodOrderPaySuccessActivity.class.getName(), success.getComponent().getClassName());
        // The success page is built from the started intent, so its price, pay type and order code
        // come from the extras the pay screen passed.
        FoodOrderPaySuccessActivity page = Robolectric.buildActivity(FoodOrderPaySuccessActivity.class, success).setup().get();
        assertEquals("¥36.50", ((TextView) page.findViewById(R.id.price)).getText().toString());
        assertEquals("微信", ((TextView) page.findViewById(R.id.type)).getText().toString());
        assertEquals(order.getOrderCode(), ((TextView) page.findViewById(R.id.code)).getText().toString());
    }

    // ---- J45 ----

    @Test
    public void j45_orderListCancelsReturnsAndShowsDetailAndLog() throws Exception {
        ResCreateFoodOrder unpaid = createOrder();
        ResCreateFoodOrder paid = createOrder();
        // Only the second order is paid, which gives the list one row of each status.
        server.setPaid(paid.getOrderId());

        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
        ListView list = orders.findViewById(R.id.listview);
        idleUntil(() -> list.getAdapter().getCount() == 2, 10000);
        // newest first
        assertEquals(paid.getOrderCode(), text(row(list, 0), R.id.order_code));
        assertEquals("已支付", text(row(list, 0), R.id.status));
        assertEquals("未支付", text(row(list, 1), R.id.status));

        // Returning the paid order goes through a confirmation dialog, while cancelling the unpaid
        // one needs no confirmation.
        row(list, 0).findViewById(R.id.action).performClick();
        dialogButton(R.id.my_yes);
        idleUntil(() -> "退单成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        row(list, 1).findViewById(R.id.action).performClick();
        idleUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // row rebuilds each view from the adapter, so both actions' new statuses can be read
        // without a relayout.
        assertEquals("已退单", text(row(list, 0), R.id.status));
        assertEquals("用户取消", text(row(list, 1), R.id.status));

        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        FoodOrderInfoActivity info = Robolectric.buildActivity(FoodOrderInfoActivity.class, detail).setup().get();
        // contentEquals compares against the CharSequence from getText directly.
        idleUntil(() -> "已退单".contentEquals(((TextView) info.findViewById(R.id.order_state)).getText()), 10000);
        assertEquals("张三", ((TextView) info.findViewById(R.id.user_name)).getText().toString());
        // orderStatusAction is called with a null view and starts the status log screen, which is
        // read from the info screen's shadow.
        info.orderStatusAction(null);
        FoodOrderStatusListActivity log = Robolectric.buildActivity(FoodOrderStatusListActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ListView steps = log.findViewById(R.id.listview);
        idleUntil(() -> steps.getAdapter().getCount() == 3, 10000); // unpaid, paid, returned

        // an order that is not the user's
        com.melrinia.bean.BeanFoodOrder other = new com.melrinia.bean.BeanFoodOrder();
        // An order id that belongs to no order of this user brings up the 订单不存在 toast.
        other.setOrderId("FO-none");
        Robolectric.buildActivity(FoodOrderInfoActivity.class, new Intent().putExtra("order", other)).setup();
        idleUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    // ---- J46 ----

    @Test
    public void j46_ratingIsSentForTheOrderAndShowsInTheShopsReviews() throws Exception {
        ResCreateFoodOrder order = createOrder();
        server.setPaid(order.getOrderId());
        FoodShopActivity shop = openShop(shopIntent("G101", 0, 0));
        ListView reviews = reviews(shop);
        idleUntil(() -> reviews.getAdapter().getCount() >= 2, 10000);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
        ListView list = orders.findViewById(R.id.listview);
        // This test's new user has only the one paid order, so the list has exactly one row.
        idleUntil(() -> list.getAdapter().getCount() == 1, 10000);
        row(list, 0).findViewById(R.id.to_comment).performClick();
        // The rating screen is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(order.getOrderId(), rate.getStringExtra("id"));

        FoodCommentActivity comment = Robolectric.buildActivity(FoodCommentActivity.class, rate).setup().get();
        ViewGroup tags = comment.findViewById(R.id.flowlayout1);
        // The four tags load asynchronously, and the fourth is 凉了.
        idleUntil(() -> tags.getChildCount() == 4, 10000);
        assertEquals("凉了", ((TextView) tags.getChildAt(3)).getText().toString());

        // Submitting before any stars are set fails with 评价失败.
        comment.findViewById(R.id.actionButton).performClick();
        idleUntil(() -> "评价失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        ((RatingBar) comment.findViewById(R.id.score1)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.score2)).setRating(4);
        comment.findViewById(R.id.actionButton).performClick();
        idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // the shop's reviews, pulled down, show the rating first
        pull(reviews, 400);
        // After the pull, 商家5星 is expected in the first row of the reviews.
        idleUntil(() -> "商家5星".equals(text(row(reviews, 0), R.id.content1)), 10000);
    }

    @Test
    public void j46_merchantPicturesOpenFromTheInfoTab() throws Exception {
        FoodShopActivity shop = openShop(shopIntent("G101", 0, 0));
        idleUntil(() -> find(shop, "营业时间:06:00-21:00") != null, 10000);
        // click2 opens the merchant's pictures, which needs the info tab to have loaded first.
        shop.findViewById(R.id.click2).performClick();
        Intent show = nextStarted(shop);
        assertEquals(FoodImageShowActivity.class.getName(), show.getComponent().getClassName());
        FoodImageShowActivity pictures = Robolectric.buildActivity(FoodImageShowActivity.class, show).setup().get();
        // The picture screen lists three pictures.
        assertEquals(3, ((ListView) pictures.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void j46_leavingTheShopBeforeItsQualificationComesThrowsNothing() throws Exception {
        org.robolectric.android.controller.ActivityController<FoodShopActivity> screen =
                Robolectric.buildActivity(FoodShopActivity.class, shopIntent("G101", 0, 0)).setup();
        FoodShopActivity shop = opened(screen.get());
        // click1 asks for the qualification and shows the wait dialog that is captured below.
        shop.findViewById(R.id.click1).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy(); // back before the answer comes
        // The wait dialog must still close after the screen is destroyed.
        idleUntil(() -> !wait.isShowing(), 10000);
        assertTrue(ShadowLog.getLogsForTag("FinalHttp").isEmpty()); // no answer failed in its callback
    }

    // ---- J47 ----

    @Test
    public void j47_hotelOrdersListInTheOrdersScreensHotelTab() throws Exception {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, new Intent()).setup().get();
        tapText(orders, "酒店");
        // The main looper is idled so that the hotel tab's fragment is created.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = orders.findViewById(R.id.order_hotel_listview);
        // The rows must number three and the list must actually be shown, because the tab switch
        // alone does not guarantee it is visible.
        idleUntil(() -> list.getAdapter().getCount() == 3 && list.isShown(), 10000);
        assertEquals("如家酒店(上海虹桥站店)", text(row(list, 0), R.id.item_hotel_title));
        assertEquals("待支付", text(row(list, 1), R.id.status));

        // a pull down loads them again, a pull up the next page (none): still the three
        int[] changes = new int[1];
        // An observer counts adapter notifications, because the row count alone cannot tell a
        // reload apart from no change.
        list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // A downward pull reloads the list, giving one notification.
        pull(list, 400);
        idleUntil(() -> changes[0] == 1, 10000);
        // The list has to sit at its last row and be laid out for the upward pull to count as
        // loading the next page.
        list.setSelection(2); // to the end
        layout(list);
        pull(list, -400);
        // The second notification comes even though no further page exists, and the count stays at
        // three.
        idleUntil(() -> changes[0] == 2, 10000);
        assertEquals(3, list.getAdapter().getCount());
    }

    // ---- helpers: reach screens as the app does ----

    /** What the food search starts for a train: its stations and shops, or the train's own dining car. */
    static Intent searchIntent(String train) throws Exception {
        FoodSearchActivity search = Robolectric.buildActivity(FoodSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FoodSearchActivity.class)).setup().get();
        ((TextView) search.findViewById(R.id.num)).setText(train);
        tapText(search, "查询");
        // Returns whichever intent the search starts, the station list or the train's shop.
        return nextStarted(search);
    }

    /** The shop intent FragmentShopListFragment builds for station s, shop i. */
    static Intent shopIntent(String train, int station, int shop) throws Exception {
        FoodShopListActivity list = Robolectric.buildActivity(FoodShopListActivity.class, searchIntent(train)).setup().get();
        ((ListView) list.findViewById(R.id.left_menu)).performItemClick(null, station, station);
        // The looper is idled so that the chosen station's shop list is shown before the search
        // for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView shops = null;
        // Several lists share the id listview; only a shown one belongs to the selected station,
        // and the last shown match is the one kept.
        for (ListView l : all(list.getWindow().getDecorView(), ListView.class)) {
            if (l.getId() == R.id.listview && l.isShown()) shops = l;
        }
        shops.performItemClick(null, shop, shop);
        return shadowOf(list).getNextStartedActivity();
    }

    static FoodShopActivity openShop(Intent intent) throws Exception {
        return opened(Robolectric.buildActivity(FoodShopActivity.class, intent).setup().get());
    }

    static FoodShopActivity opened(FoodShopActivity shop) throws Exception {
        // Waits until the activity's shop field is set, then lays out so the menu rows exist for
        // find.
        idleUntil(() -> shop.shop != null, 10000);
        layout(shop.getWindow().getDecorView());
        return shop;
    }

    /** Taps + on the menu row of the product. */
    static void plus(FoodShopActivity shop, String product) {
        // Laid out before each tap, because find only matches views that are shown.
        layout(shop.getWindow().getDecorView());
        tapIn(find(shop, product), R.id.jia);
    }

    /** Puts the named products in the cart of the shop and returns the submit screen's intent. */
    static Intent submitIntent(Intent shopIntent, String... products) throws Exception {
        org.robolectric.android.controller.ActivityController<FoodShopActivity> screen =
                Robolectric.buildActivity(FoodShopActivity.class, shopIntent).setup();
        FoodShopActivity shop = opened(screen.get());
        // Each name gets one + tap, so a product named twice is added twice.
        for (String p : products) plus(shop, p);
        shop.findViewById(R.id.to_pay).performClick();
        Intent next = nextStarted(shop);
        screen.pause().stop(); // stays behind the next screens, as in the back stack
        return next;
    }

    static ResCreateFoodOrder createOrder() throws Exception {
        FoodSubmitOrderActivity form = Robolectric.buildActivity(FoodSubmitOrderActivity.class,
                submitIntent(shopIntent("G101", 0, 0), "狗不理包子", "煎饼果子")).setup().get();
        idleUntil(() -> ((ViewGroup) form.findViewById(R.id.remarks)).getChildCount() == 3, 10000);
        ((TextView) form.findViewById(R.id.user_name)).setText("张三");
        form.findViewById(R.id.seat_num).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        form.findViewById(R.id.submit).performClick();
        return (ResCreateFoodOrder) nextStarted(form).getSerializableExtra("bean");
    }

    // ---- helpers: views ----

    static void tapText(Activity a, String text) {
        View v = find(a, text);
        // The text is used as the failure message, which names the missing view.
        assertNotNull(text, v);
        v.performClick();
    }

    /** Taps the view with the id in the row (an ancestor) that holds v. */
    static void tapIn(View v, int id) {
        assertNotNull(v);
        View row = v;
        while (row.findViewById(id) == null) row = (View) row.getParent();
        row.findViewById(id).performClick();
    }

    /** The shop's reviews tab's list. */
    static ListView reviews(FoodShopActivity shop) {
        for (ListView l : all(shop.getWindow().getDecorView(), ListView.class)) {
            // The reviews list is recognised by its FoodCommentAdapter; the method returns null
            // when no such list exists yet.
            if (l.getAdapter() instanceof com.melrinia.adapter.FoodCommentAdapter) return l;
        }
        return null;
    }

    /** A finger drawn dy pixels down (up when negative) from the middle of the list, over its pull view. */
    static void pull(ListView list, int dy) {
        // The list's parent is the pull view that takes the gesture, and swipe starts at its
        // centre.
        View pull = (View) list.getParent();
        swipe(pull, pull.getWidth() / 2f, pull.getHeight() / 2f, dy);
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    static View find(View root, String text) {
        for (TextView t : all(root, TextView.class)) {
            // Only a shown view whose text equals the string exactly counts, and the first in
            // depth-first order wins.
            if (text.contentEquals(t.getText()) && t.isShown()) return t;
        }
        return null;
    }

    /**
     * Collects matches depth-first, parent before children, with the root itself included.
     */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return out;
    }

    static void layout(View v) {
        // Requesting layout on the root and then idling the main looper runs the pending measure
        // and layout pass.
        v.getRootView().requestLayout();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row the list's adapter makes for a position. */
    static View row(ListView list, int position) {
        // Builds a new row with no recycled view, so it reflects the adapter's current data even
        // when that row is off screen.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        // Reads the message of the latest dialog, which is where the weight-limit refusal shows.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }
}
