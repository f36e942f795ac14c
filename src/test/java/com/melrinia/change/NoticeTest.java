/*
 * Opens the seat-change notice the way the home tile reaches it. selectByUserId reports that the
 * signed-in user has not agreed and supplies the notice page's url, which ChangeNoteCheckActivity
 * receives as the "url" extra. Agreeing without ticking the box only raises a toast. After
 * ticking, agreeing opens ChangeActivity and the server then reports the user as agreed.
 */
package com.melrinia.change;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.ChangeNoteCheckActivity;
import com.melrinia.bean.change.CheckResult;
import com.melrinia.util.FinalHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J53: the seat-change notice, opened as the home tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ChangeFlow {

    @Test
    public void j53_noticeMustBeTickedThenAgreeingOpensTheSearch() throws Exception {
        login("13900001601");
        // the home tile: selectByUserId answers not agreed, with the notice page
        CheckResult check = FinalHttp.with(ApiService.class).selectByUserId().toBlocking().single();
        // A phone number that has not been used before is expected to start at isAgree 0.
        assertEquals(0, check.getData().getIsAgree());
        Intent tile = new Intent().putExtra("url", check.getData().getUrl());
        ChangeNoteCheckActivity notes = Robolectric.buildActivity(ChangeNoteCheckActivity.class,
                tile.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ChangeNoteCheckActivity.class)).setup().get();

        tap(notes.findViewById(R.id.btn_agree));
        // The toast is checked straight after the tap, so the missing tick is caught on the phone.
        assertEquals("请您先勾选同意!", ShadowToast.getTextOfLatestToast());

        tap(notes.findViewById(R.id.cb_agree));
        tap(notes.findViewById(R.id.btn_agree));
        assertEquals(ChangeActivity.class.getName(), nextStarted(notes).getComponent().getClassName());
        // isAgree 1 shows the agreement reached the server, not just the screen.
        assertEquals(1, FinalHttp.with(ApiService.class).selectByUserId().toBlocking().single().getData().getIsAgree());
    }
}
