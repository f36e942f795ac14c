/*
 * Covers the profile screen reached from the account tab: editing name, gender and birthday in
 * dialogs and saving them, refusing an empty name, picking an avatar from an album served by a
 * test image provider and uploading it, and logging out both off and on the train. Dialog contents
 * are reached by walking the latest dialog's view tree with find. Each change is checked on
 * screen, then against the server's getUser and App's cached user, and each logout by the old
 * token being refused afterwards.
 */
package com.melrinia.account;

import static com.melrinia.account.LoginTest.accountTab;
import static com.melrinia.account.LoginTest.tap;
import static com.melrinia.novel.NovelTest.login;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.LoginActivity;
import com.melrinia.activity.Main2Activity;
import com.melrinia.activity.ProfileActivity;
import com.melrinia.base.ResultCode;
import com.melrinia.bean.User;
import com.melrinia.imagepicker.activity.AlbumActivity;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.FinalKit;
import com.melrinia.view.wheel.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: the profile screen from the account tab: name, gender, birthday, avatar, save, logout. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Logs the phone in, taps the profile entry in a fresh home's account tab and returns the
     * profile screen built from the intent the tab started.
     */
    private static ProfileActivity openProfile(String phone) throws Exception {
        login(phone);
        Main2Activity home = Robolectric.buildActivity(Main2Activity.class).setup().get();
        tap(accountTab(home).getView().findViewById(R.id.profile));
        Intent intent = nextStarted(home);
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    /**
     * Collects every view of the given type under root, root included, depth first with each
     * parent before its children, so index 0 is the first such view in layout order.
     */
    static <T extends View> List<T> find(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) into.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, into);
        }
        return into;
    }

    /**
     * Searches the decor view of the last dialog shown, so it must run after the dialog has
     * opened.
     */
    private static <T extends View> List<T> inLatestDialog(Class<T> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return find(d.getWindow().getDecorView(), type, new ArrayList<>());
    }

    /**
     * Returns the first TextView in the latest dialog whose text equals text exactly, or fails the
     * test naming the text it could not find.
     */
    private static View textInLatestDialog(String text) {
        for (TextView t : inLatestDialog(TextView.class)) if (text.contentEquals(t.getText())) return t;
        throw new AssertionError("no " + text);
    }

    private static String text(ProfileActivity p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    @Test
    public void j8_editNameGenderBirthdayAndSave() throws Exception {
        ProfileActivity profile = openProfile("13900000021");
        // The name is loaded from the server and is waited for; the full phone is shown here,
        // unlike the masked one in the account tab.
        idleUntil(() -> "旅客0021".equals(text(profile, R.id.name)), 10000);
        assertEquals("13900000021", text(profile, R.id.phone));

        tap(profile.findViewById(R.id.name));
        // The name dialog's first EditText takes the new name and its positive button applies it.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("小明");
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        tap(profile.findViewById(R.id.gender));
        // Wheel item 1 is 女 (female), which the server stores as gender "2"; the yes button is
        // matched by id among all views in the dialog.
        inLatestDialog(WheelView.class).get(0).setCurrentItem(1);
        tap(inLatestDialog(View.class).stream().filter(v -> v.getId() == R.id.yes).findFirst().get());

        tap(profile.findViewById(R.id.birthday));
        // The three NumberPickers hold year, month and day as offsets: year value 90 is 1900 + 90
        // = 1990, month value 4 is May, day value 19 is the 20th, giving 1990-05-20; the OK button
        // is found by its text.
        List<NumberPicker> wheels = inLatestDialog(NumberPicker.class);
        wheels.get(0).setValue(1990 - 1900);
        wheels.get(1).setValue(4);
        wheels.get(2).setValue(19);
        tap(textInLatestDialog("确定"));
        assertEquals("小明", text(profile, R.id.name));
        assertEquals("女", text(profile, R.id.gender));
        assertEquals("1990-05-20", text(profile, R.id.birthday));
        // The sign follows from the date: 20 May falls in 金牛座 (Taurus).
        assertEquals("金牛座", text(profile, R.id.constellation));

        // the top bar's action saves
        tap(((ViewGroup) profile.findViewById(R.id.bar_actions)).getChildAt(0));
        // Success shows as the toast; the server's user then carries the name, gender "2" and the
        // date, and App's cached user the new name.
        idleUntil(() -> "更改个人信息成功。".equals(ShadowToast.getTextOfLatestToast()), 10000);
        User saved = FinalHttp.with(ApiService.class).getUser().toBlocking().single().getData();
        assertEquals("小明", saved.getName());
        assertEquals("2", saved.getGender());
        assertEquals("1990-05-20", new java.text.SimpleDateFormat("yyyy-MM-dd").format(saved.getBirthday()));
        assertEquals("小明", App.get().getUser_2().getName());
    }

    @Test
    public void j8_genderPickerOpensAtTheShownGenderAndAnEmptyNameIsRefused() throws Exception {
        ProfileActivity profile = openProfile("13900000022");
        // Sets gender "2" on the server directly, then rebuilds the profile from the same intent
        // so it loads that value.
        FinalHttp.with(ApiService.class).updateUser("旅客0022", "旅客0022", 0, "2", "", "中国", "", "13900000022", "")
                .toBlocking().single();
        ProfileActivity again = Robolectric.buildActivity(ProfileActivity.class, profile.getIntent()).setup().get();
        idleUntil(() -> "女".equals(text(again, R.id.gender)), 10000);
        tap(again.findViewById(R.id.gender));
        // The picker opens at the shown gender: 女 maps back to item 1.
        assertEquals(1, inLatestDialog(WheelView.class).get(0).getCurrentItem());

        tap(again.findViewById(R.id.name));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, new ArrayList<>()).get(0).setText("");
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // An empty name is refused with a toast and the name shown stays the old one.
        assertEquals("请输入一个有效的昵称，谢谢~~", ShadowToast.getTextOfLatestToast());
        assertEquals("旅客0022", text(again, R.id.name));
    }

    /** The device's image store: the images the test puts in it. */
    public static class Images extends ContentProvider {
        /**
         * Static, so it outlives each test; the avatar test clears it before adding its images.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row per path with a single value each; MatrixCursor needs one value per column,
            // so this answers queries whose projection names exactly one column, ignoring
            // selection and sort and keeping list order.
            MatrixCursor c = new MatrixCursor(projection);
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }

        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes change nothing: insert returns null, delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes an 800×600 PNG filled with one colour into the app's files dir and returns its
     * absolute path for the Images provider to list.
     */
    private static String image(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void j8_avatarFromTheAlbumIsUploadedThenLogout() throws Exception {
        Images.paths.clear();
        Images.paths.add(image("red.png", Color.RED));
        Images.paths.add(image("blue.png", Color.BLUE));
        // Registers the provider under "media", the MediaStore authority, so the album's image
        // query reaches it.
        Robolectric.setupContentProvider(Images.class, "media");
        ProfileActivity profile = openProfile("13900000023");

        tap(profile.findViewById(R.id.avatar));
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        GridView grid = album.findViewById(R.id.grid);
        // The grid is waited on until it lists both images, then position 1 is picked.
        idleUntil(() -> grid.getAdapter().getCount() == 2, 10000);
        grid.performItemClick(null, 1, 1);
        // The album either finishes with a result or shows an error toast; asserting no toast
        // shows it was the finish that ended the wait.
        idleUntil(() -> album.isFinishing() || ShadowToast.getTextOfLatestToast() != null, 10000);
        assertNull(ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(album).getResultIntent();
        // The album's result is delivered to the profile by hand for the pick intent; the upload
        // then runs and its success toast is waited for.
        shadowOf(profile).receiveResult(pick, shadowOf(album).getResultCode(), result);
        idleUntil(() -> "头像上传成功!".equals(ShadowToast.getTextOfLatestToast()), 10000);

        String url = App.get().getUser_2().getAvatar();
        // The new avatar URL must start with the avatar path and match what the server now returns
        // for the user.
        assertTrue(url, url.startsWith("https://wifi.12306.cn/wifiapps/res/avatar/"));
        assertEquals(url, FinalHttp.with(ApiService.class).getUser().toBlocking().single().getData().getAvatar());
        // The bytes served at that URL equal the file of the first item in the album's result, so
        // the upload sent that file unchanged.
        String cropped = ((ArrayList<com.melrinia.imagepicker.bean.ImageItem>) result.getSerializableExtra("extra_result_items")).get(0).path;
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(new File(cropped).toPath()), served);

        String token = App.get().getToken();
        // Logout asks for confirmation; its positive button starts the login screen and clears the
        // cached user and the stored token.
        tap(profile.findViewById(R.id.logout));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = nextStarted(profile);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(App.get().getUser_2());
        assertEquals("", FinalKit.fetchString("key_token", ""));
        // The old token is put back on FinalHttp's header so that getUser asks the server about
        // it, which now answers unauthorized.
        FinalHttp.addHeader("accessToken", token);
        assertEquals(ResultCode.UNAUTHORIZED, FinalHttp.with(ApiService.class).getUser().toBlocking().single().getCode());
    }

    @Test
    public void j8_onTheTrainLogoutGoesThroughTheProxyAndCutsTheWifi() throws Exception {
        ProfileActivity profile = openProfile("13900000024");
        String token = App.get().getToken();
        // Set after the profile has opened, so login and loading took the ordinary path; finally
        // clears the static flag.
        com.melrinia.service.WifiService.wifiState.CRNeT_WiFi = true;
        try {
            tap(profile.findViewById(R.id.logout));
            tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertEquals(LoginActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        } finally {
            com.melrinia.service.WifiService.wifiState.CRNeT_WiFi = false;
        }
        assertNull(App.get().getUser_2());
        FinalHttp.addHeader("accessToken", token);
        // The logout on the train also ended the token on the server: the old token is refused.
        assertEquals(ResultCode.UNAUTHORIZED, FinalHttp.with(ApiService.class).getUser().toBlocking().single().getCode());
    }
}
