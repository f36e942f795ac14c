/*
 * Walks SMS login from the home shell's account tab: request a code, type the code the test server
 * issued, accept the agreement and submit, then check the stored token, its expiry, the proxy
 * client's token and the user the app caches. Its static helpers accountTab, tap and
 * latestPopupContent are shared with the other account tests. The failure test follows the order
 * the screen validates in: phone, then code, then agreement, then the server's answer.
 */
package com.melrinia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.fragment.LoginFragment;
import com.melrinia.util.FinalKit;
import com.sylevel.http.proxy.VolleyClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J7: SMS login from the account tab, against the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /** Opens the account tab of the home screen and returns it. */
    static LoginFragment accountTab(Main2Activity home) throws InterruptedException {
        BottomNavigationView navigation = home.findViewById(R.id.navigation);
        // Item 2 of the bottom menu is the account tab; the wait covers the fragment switch before
        // the cast.
        navigation.setSelectedItemId(navigation.getMenu().getItem(2).getItemId());
        idleUntil(() -> current(home) instanceof LoginFragment, 5000);
        return (LoginFragment) current(home);
    }

    private static Fragment current(Main2Activity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.contentContainer);
    }

    /** The login screen as the account tab's login link opens it. */
    static LoginActivity loginFromAccountTab() throws InterruptedException {
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        LoginFragment tab = accountTab(home);
        tap(tab.getView().findViewById(R.id.goto_login));
        // The login link must start LoginActivity; the screen is then built from that exact intent
        // so any extras it carries take effect.
        Intent intent = nextStarted(home);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void j7_smsCodeThenLoginStoresTheTokenAndOpensHome() throws Exception {
        LoginActivity login = loginFromAccountTab();
        ((EditText) login.findViewById(R.id.phone)).setText("13900000011");
        TextView getCode = login.findViewById(R.id.get_code);
        tap(getCode);
        TextView message = login.findViewById(R.id.message);
        // Once the code is sent the message line names the number, the get-code button is disabled
        // and its text turns into a re-fetch countdown.
        idleUntil(() -> message.getText().toString().equals("验证码已发送至 13900000011"), 10000);
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().startsWith("重新获取("));

        ((EditText) login.findViewById(R.id.code)).setText(server.lastSmsCode("13900000011"));
        // the agreement popup's ok ticks the box
        tap(login.findViewById(R.id.agreement));
        // The popup's ok closes the agreement and ticks the checkbox, so no separate tap on the
        // box is needed on this path.
        tap(latestPopupContent().findViewById(R.id.ok));
        assertTrue(((CheckedTextView) login.findViewById(R.id.checkbox)).isChecked());

        // Submit starts the home shell and finishes the login screen; the same token must then be
        // in the key_token preference, in App and in VolleyClient for proxy calls, with a stored
        // expiry later than now.
        tap(login.findViewById(R.id.submit));
        Intent home = nextStarted(login);
        assertEquals(Main2Activity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = FinalKit.fetchString("key_token", "");
        assertEquals(token, App.get().getToken());
        assertEquals(token, VolleyClient.token);
        assertTrue(FinalKit.fetchFloat("key_expire", 0f) > System.currentTimeMillis());
        assertEquals("13900000011", App.get().getUser_2().getPhone());

        // the account tab now shows the user
        Main2Activity again = Robolectric.buildActivity(Main2Activity.class, home).setup().get();
        // Built from the intent login started, the account tab shows 旅客 plus the last four digits,
        // the phone masked as 139****0011, and no login link.
        View tab = accountTab(again).getView();
        assertEquals("旅客0011", ((TextView) tab.findViewById(R.id.name)).getText().toString());
        assertEquals("139****0011", ((TextView) tab.findViewById(R.id.phone)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.goto_login).getVisibility());
    }

    /** Taps a view and lets the main looper run what the tap posted (Butter Knife re-enables clicks by a post). */
    static void tap(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The content view of the last PopupWindow the app showed, read from Robolectric's shadow of
     * the application.
     */
    static View latestPopupContent() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void j7_missingFieldsAndAWrongCodeShowTheirMessages() throws Exception {
        LoginActivity login = loginFromAccountTab();
        // With no phone entered, get-code is refused at once with a toast.
        tap(login.findViewById(R.id.get_code));
        assertEquals("手机号不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.phone)).setText("13900000012");
        // Phone set but code empty: the code message shows although the agreement is still
        // unticked, so the code check runs before the agreement check.
        tap(login.findViewById(R.id.submit));
        assertEquals("验证码不能为空!", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.code)).setText("000000");
        tap(login.findViewById(R.id.submit));
        assertEquals("请先同意我们的\n《软件使用须知和免责声明》", ShadowToast.getTextOfLatestToast());

        // Tapping the box itself also ticks it; the wrong code then reaches the server, its error
        // toast is waited for, and afterwards the screen stays open and no token is stored.
        tap(login.findViewById(R.id.checkbox));
        tap(login.findViewById(R.id.submit));
        idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(login.isFinishing());
        assertEquals("", FinalKit.fetchString("key_token", ""));
    }

    @Test
    public void j7_onTheTrainWifiCodeAndLoginGoThroughTheProxy() throws Exception {
        LoginActivity login = loginFromAccountTab();
        // With the static train flag on, code request and login go through the proxy; finally
        // turns it off again for later tests.
        com.melrinia.service.WifiService.wifiState.CRNeT_WiFi = true;
        try {
            ((EditText) login.findViewById(R.id.phone)).setText("13900000013");
            tap(login.findViewById(R.id.get_code));
            TextView message = login.findViewById(R.id.message);
            idleUntil(() -> message.getText().toString().equals("验证码已发送至 13900000013"), 10000);
            ((EditText) login.findViewById(R.id.code)).setText(server.lastSmsCode("13900000013"));
            tap(login.findViewById(R.id.checkbox));
            tap(login.findViewById(R.id.submit));
            assertEquals(Main2Activity.class.getName(), nextStarted(login).getComponent().getClassName());
            assertEquals("13900000013", App.get().getUser_2().getPhone());
            assertEquals(FinalKit.fetchString("key_token", ""), VolleyClient.token);
        } finally {
            com.melrinia.service.WifiService.wifiState.CRNeT_WiFi = false;
        }
    }
}
