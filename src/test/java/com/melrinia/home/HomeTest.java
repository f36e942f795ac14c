/*
 * Exercises the home tab of Main2Activity: the ticket search form and its history, the weather
 * panel, the banner and ticker, the on-train panel and the service tiles. home() builds a new
 * activity and stores it with its controller, so each later shadowOf(activity) reads the intents
 * of the latest build. Screens that the tab starts are never launched: their intents are read from
 * the shadow, and their answers are fed back with receiveResult. The static WifiService flag and
 * train number are reset after each test, because j23 sets both.
 */
package com.melrinia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.activity.FoodSearchActivity;
import com.melrinia.activity.FragmentToActivity;
import com.melrinia.activity.GPSDx.MainActivityGps;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.NovelChannelActivity;
import com.melrinia.activity.SmallHatPayActivity;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.activity.change.TrainTicketInQuiriesActivity;
import com.melrinia.activity.change.TravalChannelActivity;
import com.melrinia.activity.weathercity.DingWeiCityActivity;
import com.melrinia.fragment.HomePage.ShouYeFragment;
import com.melrinia.service.WifiService;
import com.melrinia.view.customview.ContactSortModel;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J20-J24: the home tab of Main2Activity, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    private Main2Activity activity;
    private ActivityController<Main2Activity> controller;

    private View home() {
        controller = Robolectric.buildActivity(Main2Activity.class).setup();
        activity = controller.get();
        // Right after setup the fragment in contentContainer is the home tab's; the cast fails if
        // another fragment is there.
        ShouYeFragment f = (ShouYeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
        return f.getView();
    }

    /**
     * Throws ClassCastException if the view is not a TextView and NullPointerException if the id
     * is absent.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a view that opens StationActivity and answers as StationActivity does (result 2, "contactSortModel"). */
    private void pickStation(View tapped, String name, String code) {
        tapped.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // Confirms that the tap started StationActivity before its answer is faked, so a tap that
        // opens another screen fails here.
        assertEquals(StationActivity.class.getName(), pick.getComponent().getClassName());
        ContactSortModel station = new ContactSortModel();
        station.setStationName(name);
        station.setStationCode(code);
        station.setStationOrder(5);
        station.setPinyin("");
        station.setPinyinShort("");
        // receiveResult replays the answer for the captured intent, matched to the request code it
        // was started with.
        shadowOf(activity).receiveResult(pick, 2, new Intent().putExtra("contactSortModel", station));
    }

    @After
    public void offTheTrain() {
        // mTrainNo goes back to the empty string, the value the other tests start with.
        WifiService.wifiState.CRNeT_WiFi = false;
        WifiService.mTrainNo = "";
    }

    @Test
    public void j20_searchFormStartsTheQueryAndKeepsTheHistory() throws Exception {
        View home = home();
        // Only the destination is picked, so the origin code BJP asserted below is the form's
        // default.
        pickStation(home.findViewById(R.id.wifi_destination), "广州", "GZQ");
        assertEquals("广州", text(home, R.id.wifi_destination));
        // One tap on wifi_vehicle; the intent then carries GaoTieWifi "1" and RuanWo "0".
        home.findViewById(R.id.wifi_vehicle).performClick();
        home.findViewById(R.id.wifi_query).performClick();
        Intent query = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainTicketInQuiriesActivity.class.getName(), query.getComponent().getClassName());
        assertEquals("BJP", ((ContactSortModel) query.getSerializableExtra("wifi_originating_place")).getStationCode());
        assertEquals("GZQ", ((ContactSortModel) query.getSerializableExtra("wifi_destination")).getStationCode());
        assertEquals("1", query.getStringExtra("GaoTieWifi"));
        assertEquals("0", query.getStringExtra("RuanWo"));

        // a second pair; the history (SQLite) lists the latest first, also on the next start
        pickStation(home.findViewById(R.id.wifi_originating_place), "上海", "SHH");
        home.findViewById(R.id.wifi_query).performClick();
        // A second home() reads the history on a new start, which shows it comes from the database
        // and not from the first fragment's state.
        LinearLayout history = home().findViewById(R.id.linearLayout_site_record);
        // Two entries, newest first: the pair just queried comes before the first query.
        assertEquals(2, history.getChildCount());
        assertEquals("上海--广州", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("北京--广州", ((TextView) history.getChildAt(1)).getText().toString());

        // a tap on a history entry fills the form with that pair
        View again = history.getRootView();
        // Index 1 is the older pair, so the form returns to the first origin and destination.
        history.getChildAt(1).performClick();
        assertEquals("北京", text(again, R.id.wifi_originating_place));
        assertEquals("广州", text(again, R.id.wifi_destination));

        // without a network the query does not start
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // The connectivity check now fails, so the tap shows the toast instead of starting the
        // query.
        again.findViewById(R.id.wifi_query).performClick();
        assertEquals("网络不见了!请检查网络后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j21_withoutAFixHomeShowsBeijingAndAPickedCityShowsItsWeather() throws Exception {
        View home = home();
        // With no location fix the address falls back to 北京 and the temperature keeps its
        // placeholder text.
        idleUntil(() -> "北京".equals(text(home, R.id.wifi_address)), 10000);
        assertEquals("天气预报", text(home, R.id.wifi_dushu));
        home.findViewById(R.id.wifi_dingwei).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(DingWeiCityActivity.class.getName(), pick.getComponent().getClassName());
        // Result code 3 with the city under "CloseBean" is the answer the city picker gives.
        shadowOf(activity).receiveResult(pick, 3, new Intent().putExtra("CloseBean", "上海"));
        // the city's usual temperatures (train-cities.json), a degree up or down by the day
        idleUntil(() -> text(home, R.id.wifi_dushu).matches("[345]℃~1[012]℃"), 10000);
        assertEquals("上海", text(home, R.id.wifi_address));
        home.findViewById(R.id.wifi_dingwei).performClick();
        // Each tap's intent is consumed by getNextStartedActivity, so every answer goes to the
        // latest request.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 3, new Intent().putExtra("CloseBean", "拉萨"));
        // The pattern lets both ends move one degree, e.g. -8℃~8℃ or -7℃~9℃.
        idleUntil(() -> text(home, R.id.wifi_dushu).matches("-[789]℃~[789]℃"), 10000);

        // a city the weather service does not know: the placeholder text
        home.findViewById(R.id.wifi_dingwei).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 3, new Intent().putExtra("CloseBean", "苏州"));
        idleUntil(() -> "天气预报".equals(text(home, R.id.wifi_dushu)), 10000);
    }

    @Test
    public void j22_bannerOpensItsPageAndTheTickerFollowsTheDestination() throws Exception {
        View home = home();
        // The banner widget's first child is its ViewPager; the cast fails otherwise.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_pagexbanner)).getChildAt(0);
        // Two pages are expected; the banner starts empty until its request returns.
        idleUntil(() -> banner.getAdapter().getCount() == 2, 10000);
        banner.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CordovaWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("lvxingxiuxian.html"));

        ViewGroup ticker = home.findViewById(R.id.scroll_layout);
        idleUntil(() -> ticker.getChildCount() == 2, 10000);
        assertEquals("北京地区列车运行正常", text(ticker.getChildAt(0), R.id.cixun_first));
        // a new destination: the ticker shows that station's news when home comes back
        pickStation(home.findViewById(R.id.wifi_destination), "广州", "GZQ");
        // pause then resume runs the home tab's resume path again, which reloads the ticker for
        // the new destination.
        controller.pause().resume();
        // One news item for the new station, with both of its lines in cixun_first and
        // cixun_second.
        idleUntil(() -> ticker.getChildCount() == 1, 10000);
        assertEquals("广州站地铁口临时关闭", text(ticker.getChildAt(0), R.id.cixun_first));
        assertEquals("广深城际车次调整", text(ticker.getChildAt(0), R.id.cixun_second));
    }

    @Test
    public void j23_onTheTrainThePanelShowsTheStopsWeatherAndTimeToTheTerminus() throws Exception {
        // the train under way reaches its terminus 4 hours from now: the test's clock reads 22 o'clock,
        // so the trip ends after midnight
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((34 - ZonedDateTime.now(ZoneOffset.UTC).getHour()) % 24 - 12)));
        View home = home();
        // what WifiService posts on the train's Wi-Fi
        WifiService.mTrainNo = "G1";
        WifiService.wifiState.CRNeT_WiFi = true;
        EventBus.getDefault().post(WifiService.wifiState);
        RecyclerView stops = home.findViewById(R.id.wifi_jindutiao);
        // The stops list gets its adapter only once the train's data has been handled, so that is
        // the end of the wait.
        idleUntil(() -> stops.getAdapter() != null, 10000);
        assertEquals(View.VISIBLE, home.findViewById(R.id.wifi_checi).getVisibility());
        // The panel shows the train code sent back for G1 and its five stops.
        assertEquals("车次：G101", text(home, R.id.wifi_checitext));
        assertEquals(5, stops.getAdapter().getItemCount());
        // Setup takes a few seconds, so four hours can already read as 3 hours and 59 minutes; the
        // pattern allows 3 or 4.
        assertTrue(text(home, R.id.wifi_checitime).matches("距离终点：[34]小时\\d+分钟"));

        // a train number that the backend does not know: its message, and no panel
        WifiService.wifiState.CRNeT_WiFi = false;
        EventBus.getDefault().post(WifiService.wifiState);
        WifiService.mTrainNo = "X9";
        WifiService.wifiState.CRNeT_WiFi = true;
        EventBus.getDefault().post(WifiService.wifiState);
        idleUntil(() -> "未查询到车底信息".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // GONE, not INVISIBLE: the panel takes no space.
        assertEquals(View.GONE, home.findViewById(R.id.wifi_checi).getVisibility());
    }

    @Test
    public void j24_tilesOpenTheirScreensWithTheInitParameters() throws Exception {
        View home = home();
        // Before sign-in each of the three tiles shows its own message and opens LoginActivity;
        // each intent is drained, so the next check reads the next tap.
        home.findViewById(R.id.iv_change).performClick();
        assertEquals("请先登录,才能使用换座服务", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.food).performClick();
        assertEquals("请先登录,才能使用订餐服务", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_small_hat).performClick();
        assertEquals("请先登录,才能使用小红帽服务", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // signIn is inherited from AppTest.
        signIn("13900001101");
        home.findViewById(R.id.food).performClick();
        assertEquals(FoodSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.iv_small_hat).performClick();
        assertEquals(SmallHatPayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the node ids come from the init parameters, once they have arrived
        Intent[] novel = new Intent[1];
        // Before the init parameters arrive, the tile starts NovelChannelActivity with an empty
        // nodeId, so the loop keeps tapping until the extra is non-empty; each tap's intent is
        // consumed.
        idleUntil(() -> {
            home.findViewById(R.id.relativelayout_novel).performClick();
            novel[0] = shadowOf(activity).getNextStartedActivity();
            return !"".equals(novel[0].getStringExtra("nodeId"));
        }, 10000);
        assertEquals(NovelChannelActivity.class.getName(), novel[0].getComponent().getClassName());
        assertEquals("4", novel[0].getStringExtra("nodeId"));
        // No wait here: the loop above ended only after the init parameters had arrived.
        home.findViewById(R.id.relativelayout_traval).performClick();
        Intent travel = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravalChannelActivity.class.getName(), travel.getComponent().getClassName());
        assertEquals("6", travel.getStringExtra("mNewId"));
        home.findViewById(R.id.iv_gps).performClick();
        assertEquals(MainActivityGps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.game).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentToActivity.class.getName(), game.getComponent().getClassName());
        // The game tile opens FragmentToActivity and passes its node through the same "nodeId"
        // extra.
        assertEquals("7", game.getStringExtra("nodeId"));
    }
}
