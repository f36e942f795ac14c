/*
 * Drives the home screen's services tab and the channel screens under Robolectric, and asserts on
 * the texts they show. Most tests build Main2Activity and use servicesTab to switch the bottom
 * navigation to its second item. They then wait for the pager to hold the expected channel count
 * before checking a page. texts and find walk the view tree depth first, so assertions read what
 * is on screen. Tests that set the static WifiService.wifiState.CRNeT_WiFi flag rely on
 * offTheTrain to reset it. Tests that stop the server restart it in a finally block, so later
 * tests find it running.
 */
package com.melrinia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MoreActivity;
import com.melrinia.activity.NovelChannelActivity;
import com.melrinia.bean.Channel;
import com.melrinia.event.EventOpenWifi;
import com.melrinia.fragment.AppChannelFragment;
import com.melrinia.service.WifiService;
import com.melrinia.util.FinalKit;
import com.zennora.reader.act.DetailsCinemaActivity;
import com.zennora.reader.act.NovelInfoActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J25-J26: the channel menu of the services tab and the channel pages, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ChannelTest extends AppTest {

    /**
     * Runs after each test, whether it passed or failed; without it, a test that sets the flag to
     * true would leave later tests seeing the on-train menu.
     */
    @After
    public void offTheTrain() {
        WifiService.wifiState.CRNeT_WiFi = false;
    }

    /** The texts shown under root, depth first. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Only views that are shown count, so a hidden page or a gone row never satisfies an
        // assertion; the parent is added before its children, so a tab strip yields its tabs in
        // order.
        if (root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            // Every child is visited, hidden or not, because a hidden group's TextViews are then
            // filtered out by isShown.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Main2Activity on its services tab, once the menu has loaded. */
    static ViewPager servicesTab(Main2Activity home) throws Exception {
        // Six is the channel count of the menu off the train, as j25 asserts.
        return servicesTab(home, 6);
    }

    static ViewPager servicesTab(Main2Activity home, int channels) throws Exception {
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // Menu index 1 is the services tab; selecting it creates the view that holds view_pager,
        // so the next wait checks that the pager exists before it is looked up.
        navigation.setSelectedItemId(navigation.getMenu().getItem(1).getItemId());
        idleUntil(() -> home.findViewById(R.id.view_pager) != null, 5000);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Waiting for the exact count, not just an adapter, means the menu has been applied; a
        // menu with a different number of channels fails here by timeout instead of in a later
        // assertion.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == channels, 10000);
        return pager;
    }

    @Test
    public void j25_servicesTabShowsOneTabPerChannelOfTheMenu() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = servicesTab(home);
        List<String> tabs = texts(home.findViewById(R.id.tab_layout));
        // off the train the web menu without its film channel
        assertEquals("[首页, 新闻, 小说, 应用, 旅游, 酒店]", tabs.toString());
        // The menu cached under key_cache_menu is checked as well, so the film channel is missing
        // from what is stored, not only from the tabs shown.
        assertFalse(FinalKit.fetchString("key_cache_menu", "").contains("影院"));
    }

    @Test
    public void j26_indexAndNewsPagesShowTheirContents() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = servicesTab(home);
        // The wait on one headline ensures the index list has loaded before the single-shot check
        // on a second headline of the same page.
        idleUntil(() -> texts(pager).contains("新线开通运营"), 10000);
        assertTrue(texts(pager).contains("春运首日客流平稳"));

        // Index 1 is the news channel in the tab order asserted by j25.
        pager.setCurrentItem(1);
        idleUntil(() -> texts(pager).contains("国内要闻三"), 10000);
        List<String> news = texts(pager);
        assertTrue(news.contains("国内要闻一") && news.contains("国内要闻二"));
        // find returns null when the text is absent, so a missing video tab fails here with a
        // NullPointerException rather than an assertion.
        find(pager, "视频").performClick(); // the news channel's video tab
        idleUntil(() -> texts(pager).contains("视频：车站的一天"), 10000);
    }

    @Test
    public void j26_appChannelKeepsItsChannelsWhenTheTrainWifiOpens() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = servicesTab(home);
        // Index 3 is the app channel in the six-tab order.
        pager.setCurrentItem(3);
        idleUntil(() -> texts(pager).contains("出行必备") && texts(pager).contains("地图导航"), 10000);
        assertTrue(texts(pager).contains("实用工具"));
        // the Wi-Fi opens: the page loads again, from its first page
        EventBus.getDefault().post(new EventOpenWifi(true));
        // The reload has no end state to wait for, so the test lets three seconds of wall time
        // pass through idleUntil (limit 5000 ms) and then checks that the first-page item is still
        // shown.
        long reloaded = System.currentTimeMillis() + 3000;
        idleUntil(() -> System.currentTimeMillis() > reloaded, 5000);
        assertTrue(texts(pager).contains("出行必备"));
    }

    @Test
    public void j26_onTheTrainTheFilmChannelShowsTheTrainsFilmsAlsoFromItsCache() throws Exception {
        // Set before the activity is built, so the menu requested on start is the on-train menu
        // with seven channels.
        WifiService.wifiState.CRNeT_WiFi = true;
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // the web menu with the train's film and app channels
        ViewPager pager = servicesTab(home, 7);
        // On the train the film channel sits at index 2, which moves every later channel one place
        // to the right.
        assertEquals("影院", texts(home.findViewById(R.id.tab_layout)).get(2));
        pager.setCurrentItem(2);
        idleUntil(() -> texts(pager).contains("夜行快车"), 10000);
        assertTrue(texts(pager).contains("极地列车"));
        // tapRow asserts that the started screen is DetailsCinemaActivity and builds it from the
        // captured intent.
        Activity shown = tapRow(home, pager, "极地列车", DetailsCinemaActivity.class);
        TextView director = shown.findViewById(com.zennora.reader.R.id.novel_auther);
        // On this screen novel_auther holds the director line; the wait lets the detail request
        // finish.
        idleUntil(() -> "导演：高原".contentEquals(director.getText()), 10000);
        assertEquals("极地列车", ((TextView) shown.findViewById(com.zennora.reader.R.id.novel_name)).getText().toString());

        // the next start on the train, with no network: the cached menu and films
        server.stop();
        try {
            Main2Activity again = Robolectric.buildActivity(Main2Activity.class).setup().get();
            ViewPager cached = servicesTab(again, 7);
            cached.setCurrentItem(2);
            idleUntil(() -> texts(cached).contains("夜行快车"), 10000);
        } finally {
            server.start();
        }
    }

    @Test
    public void j26_appChannelKeepsItsChannelsWhenAReloadFails() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = servicesTab(home);
        pager.setCurrentItem(3);
        idleUntil(() -> texts(pager).contains("出行必备"), 10000);
        // Stopping the server after the list has loaded makes the reload triggered by the Wi-Fi
        // event fail.
        server.stop();
        try {
            EventBus.getDefault().post(new EventOpenWifi(true)); // reloads, and both requests fail
            // Gives both failing requests time to complete before the list is inspected.
            pause(3000);
            // Climbing parents from the item's TextView reaches the enclosing RecyclerView; a new
            // layout pass rebinds rows from the adapter, so the assertion sees the data left after
            // the failed reload, not rows laid out before it.
            View list = find(pager, "出行必备");
            while (!(list instanceof RecyclerView)) list = (View) list.getParent();
            list.requestLayout(); // as an image that arrives does
            pause(500);
            assertTrue(texts(pager).contains("出行必备"));
        } finally {
            server.start();
        }
    }

    @Test
    public void j26_onTheTrainTheAppChannelShowsEachAppOnceAfterAReload() throws Exception {
        WifiService.wifiState.CRNeT_WiFi = true;
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager pager = servicesTab(home, 7);
        // On the train index 4 is the app channel, because the film channel occupies index 2.
        pager.setCurrentItem(4);
        idleUntil(() -> texts(pager).contains("消消乐"), 10000);
        EventBus.getDefault().post(new EventOpenWifi(true));
        pause(3000);
        // Collections.frequency counts exact matches among the shown texts; 1 means the reload
        // replaced the list instead of appending the same apps again.
        assertEquals(1, Collections.frequency(texts(pager), "消消乐"));
    }

    @Test
    public void j26_onTheTrainAnAppChannelWithoutSubChannelsShowsItsWebChannels() throws Exception {
        WifiService.wifiState.CRNeT_WiFi = true;
        // The channel is built by hand with no sub-channels and passed under the "channel"
        // argument key, so the fragment has to fall back to its web channels.
        Channel apps = new Channel();
        apps.setId("5");
        apps.setName("应用");
        apps.setTemplate("4");
        Bundle args = new Bundle();
        args.putParcelable("channel", apps);
        AppChannelFragment page = new AppChannelFragment();
        page.setArguments(args);
        // A bare FragmentActivity hosts the fragment alone; commitNow attaches it synchronously,
        // so page.getView() is non-null when the wait first runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        idleUntil(() -> texts(page.getView()).contains("出行必备"), 10000);
    }

    @Test
    public void j26_moreGridKeepsItsCachedItemsWhenOffline() throws Exception {
        // Each moreGrid call builds a new activity: this first one fills the cache, and the
        // second, with the server stopped, must still show the cached items.
        View root = moreGrid().getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("打车出行"), 10000);
        server.stop();
        try {
            View again = moreGrid().getWindow().getDecorView();
            // Three seconds let the failing request finish, so the assertion sees the state after
            // the failure, not before the request returns.
            pause(3000);
            assertTrue(texts(again).contains("打车出行"));
        } finally {
            server.start();
        }
    }

    /** MoreActivity for the app channel 出行. */
    private static Activity moreGrid() {
        Channel channel = new Channel();
        channel.setId("52");
        channel.setName("出行");
        channel.setTemplate("4");
        // The channel goes in the intent passed to buildActivity, so the activity reads it from
        // getIntent() as if it had been started from the app channel.
        return Robolectric.buildActivity(MoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class).putExtra("channel", channel)).setup().get();
    }

    private static void pause(long ms) throws InterruptedException {
        // Waits for wall time rather than for a condition: the condition becomes true after ms
        // milliseconds, and the limit of ms + 2000 leaves headroom, so pause(3000) runs against a
        // 5000 ms limit and never times out first.
        long until = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > until, ms + 2000);
    }

    @Test
    public void j26_novelChannelFromTheHomeTileListsBooksAndOpensOne() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The returned pager is unused; the call matters only for what loading the services tab
        // leaves behind.
        servicesTab(home); // the menu is cached
        Activity novel = Robolectric.buildActivity(NovelChannelActivity.class,
                new Intent(home, NovelChannelActivity.class).putExtra("nodeId", "4")).setup().get();
        View root = novel.getWindow().getDecorView();
        idleUntil(() -> texts(root).contains("远方的信"), 10000);
        assertTrue(texts(root).contains("晨光站台"));
        assertTrue(texts(root).contains("武侠"));
        // tapRow climbs to the clickable row around the title and asserts that the book detail
        // screen opens.
        Activity detail = tapRow(novel, root, "晨光站台", NovelInfoActivity.class);
        TextView author = detail.findViewById(com.zennora.reader.R.id.novel_auther);
        // contentEquals compares against the CharSequence directly, so styled text matches too.
        idleUntil(() -> "作者：周晴".contentEquals(author.getText()), 10000);
        assertEquals("晨光站台", ((TextView) detail.findViewById(com.zennora.reader.R.id.novel_name)).getText().toString());
    }

    @Test
    public void j26_anEmptyNovelListOffersItsRetryAgainAfterLoadingMore() throws Exception {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        servicesTab(home); // the menu is cached
        server.stop(); // no network: the book list stays empty
        try {
            Activity novel = Robolectric.buildActivity(NovelChannelActivity.class,
                    new Intent(home, NovelChannelActivity.class).putExtra("nodeId", "4")).setup().get();
            View list = novel.findViewById(R.id.recycler_view);
            // With no network the empty list shows its retry row, which the wait checks for.
            idleUntil(() -> texts(list).contains("重新加载"), 10000);
            // the Wi-Fi opens: the list asks for its next page and lays out its load-more row
            EventBus.getDefault().post(new EventOpenWifi(true));
            // Checked right after the post with no wait, so the load-more row must appear
            // synchronously when the event is handled.
            assertTrue(texts(list).contains("加载中"));
            // A measure and layout at 720 by 1280 makes the RecyclerView bind its rows, footer
            // included; the next wait needs the retry text to come back once the next-page request
            // fails.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            idleUntil(() -> texts(list).contains("重新加载"), 10000);
        } finally {
            server.start();
        }
    }

    /** Taps the row that shows text (the clickable view around it) and opens the screen it starts. */
    private static Activity tapRow(Activity from, View root, String text, Class<? extends Activity> type) {
        // find returns null for an absent text, and the loop below then throws; it also throws if
        // it climbs past the root without meeting a click listener.
        View row = find(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so every started screen
        // is read exactly once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static View find(View root, String text) {
        // The whole text must match, so a view whose text only contains the string is skipped; the
        // first match in depth-first order wins, whether it is shown or not.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
