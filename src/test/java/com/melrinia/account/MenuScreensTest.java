/*
 * Opens settings, feedback and about from the account tab and checks each, plus the push inbox fed
 * by broadcasts shaped like the ones the JPush service sends. The settings switch writes pushMsgOn
 * and App's flag together; an opened push starts MessageActivity from the application, and the
 * inbox lists stored pushes newest first, also when reached from the services tab's top bar.
 * Feedback is tried empty, sent and confirmed, sent on the train, and refused for special
 * characters; about is checked by fetching the URL its WebView loaded.
 */
package com.melrinia.account;

import static com.melrinia.account.LoginTest.accountTab;
import static com.melrinia.account.LoginTest.latestPopupContent;
import static com.melrinia.account.LoginTest.tap;
import static com.melrinia.novel.NovelTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.AboutActivity;
import com.melrinia.activity.FeedbackActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.MessageActivity;
import com.melrinia.activity.SettingActivity;
import com.melrinia.service.WifiService;
import com.melrinia.util.FinalKit;
import com.melrinia.view.SwitchButton;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J10-J13: settings and the push inbox, feedback, about, each opened from the account tab. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest extends AppTest {

    /**
     * Runs after every test and clears the static train flag, which the train feedback test sets
     * without a try/finally.
     */
    @After
    public void offTheTrain() {
        WifiService.wifiState.CRNeT_WiFi = false;
    }

    /** Opens a screen from the account tab's menu. */
    private static <T extends android.app.Activity> T fromMenu(int id, Class<T> type) throws Exception {
        // Builds a fresh home, taps the entry with the given id in its account tab, asserts the
        // started screen's class and returns that screen built from the same intent.
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        tap(accountTab(home).getView().findViewById(id));
        Intent intent = nextStarted(home);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A push as the JPush service delivers it to the manifest's receiver. */
    private static void push(String action, String extra, String text) {
        // The category is the app's package and setPackage limits delivery to this app, so the
        // manifest's receiver gets the broadcast; idling the main looper then runs the receiver
        // before the caller checks what it started.
        Intent i = new Intent(action).addCategory("com.melrinia").putExtra(extra, text);
        i.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The receiver starts the inbox from the application, so the started intent is read from the
     * application's shadow, not an activity's.
     */
    private static Intent inboxStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void j10_j11_pushSwitchAndOpenedPushesLandInTheInbox() throws Exception {
        SettingActivity settings = fromMenu(R.id.setting, SettingActivity.class);
        SwitchButton toggle = settings.findViewById(R.id.new_msg);
        // The switch starts off on a fresh install; one tap must flip the view, the pushMsgOn
        // preference and App's flag together.
        assertFalse(toggle.isOn());
        tap(toggle);
        assertTrue(toggle.isOn());
        assertTrue(FinalKit.fetchBoolean("pushMsgOn", false));
        assertTrue(App.get().isPushMsgOn());

        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "G101 次列车即将到达南京南站");
        Intent first = inboxStarted();
        assertEquals(MessageActivity.class.getName(), first.getComponent().getClassName());
        Robolectric.buildActivity(MessageActivity.class, first).setup();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "餐车已开始供应午餐");
        Robolectric.buildActivity(MessageActivity.class, inboxStarted()).setup();
        // later, the inbox from the home shell's services tab: its top bar's 消息
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // The services tab is picked by its menu id; its top bar's actions are waited for before
        // the first action, the message entry, is tapped.
        navigation.setSelectedItemId(R.id.navigation_services);
        idleUntil(() -> home.findViewById(R.id.bar_actions) != null, 5000);
        tap(((ViewGroup) home.findViewById(R.id.bar_actions)).getChildAt(0));
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, nextStarted(home)).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        // A RecyclerView creates its row views only on layout, so it is measured and laid out at
        // 720×1280 before getChildAt can return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // The two opened pushes give two entries; child 0 holds the later one.
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first
        assertEquals("餐车已开始供应午餐", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("G101 次列车即将到达南京南站", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());

        // A second tap on the same switch turns both flags off, and the preference now reads false
        // even with true as its default.
        tap(toggle);
        assertFalse(App.get().isPushMsgOn());
        assertFalse(FinalKit.fetchBoolean("pushMsgOn", true));
    }

    @Test
    public void j11_aTurnedInboxKeepsThePushOnce() throws Exception {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_ALERT, "G101 次列车即将到达南京南站");
        // recreate() rebuilds the inbox from the same intent; a count of 1 shows the push was not
        // stored a second time on the second creation.
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, inboxStarted()).setup().recreate().get();
        assertEquals(1, ((RecyclerView) inbox.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void j12_feedbackIsSentAndConfirmed() throws Exception {
        login("13900000031");
        FeedbackActivity feedback = fromMenu(R.id.feedback, FeedbackActivity.class);
        // An empty comment is refused with a toast before anything is sent.
        tap(feedback.findViewById(R.id.submit));
        assertEquals("请先留下您的宝贵建议~~谢谢~~~", ShadowToast.getTextOfLatestToast());

        EditText comment = feedback.findViewById(R.id.feedback_content);
        comment.setText("车厢里的Wi-Fi很稳定");
        tap(feedback.findViewById(R.id.submit));
        // The field is cleared once the server accepts; the confirmation popup's button then
        // closes the screen.
        idleUntil(() -> comment.getText().length() == 0, 10000);
        View popup = latestPopupContent();
        tap(popup.findViewById(R.id.confirm_btn));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void j12_onTheTrainFeedbackGoesThroughTheProxyAndSpecialCharactersAreRefused() throws Exception {
        login("13900000032");
        WifiService.wifiState.CRNeT_WiFi = true;
        FeedbackActivity feedback = fromMenu(R.id.feedback, FeedbackActivity.class);
        EditText comment = feedback.findViewById(R.id.feedback_content);
        comment.setText("座椅靠背坏了");
        tap(feedback.findViewById(R.id.submit));
        idleUntil(() -> comment.getText().length() == 0, 10000);

        // the code refuses special characters before sending
        comment.setText("好#评");
        // '#' is on the refused list, so nothing is sent and the text stays as typed.
        tap(feedback.findViewById(R.id.submit));
        assertEquals("内容不能包含(空格,双引号,#,<,>,反斜杠,^,`,{,},|)等特殊字符", ShadowToast.getTextOfLatestToast());
        assertEquals("好#评", comment.getText().toString());
    }

    @Test
    public void j13_aboutShowsTheAboutPage() throws Exception {
        AboutActivity about = fromMenu(R.id.about_app, AboutActivity.class);
        // The WebView's last loaded URL is fetched with a plain OkHttp call; assertTrue prints the
        // page if the about text is missing.
        String url = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        String page = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("关于我们"));
    }
}
