package com.melrinia.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melrinia.ApiService;
import com.melrinia.AppTest;
import com.melrinia.R;
import com.melrinia.activity.change.ChangeActivity;
import com.melrinia.activity.change.ChangeNoteCheckActivity;
import com.melrinia.activity.change.ChangeSureActivity;
import com.melrinia.activity.change.MyChangeActivity;
import com.melrinia.activity.change.ReleaseChangeActivity;
import com.melrinia.activity.change.StationActivity;
import com.melrinia.activity.change.ToMatchActivity;
import com.melrinia.base.ResultCode;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.change.CheckResult;
import com.melrinia.bean.change.MineReleaseDetail;
import com.melrinia.view.customview.ContactSortModel;
import com.melrinia.fragment.change.ReleaseChangeFragmentTwo;
import com.melrinia.util.FinalHttp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J53: the seat-change notice, opened as the home tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ChangeFlow {

    @Test
    public void j53_noticeMustBeTickedThenAgreeingOpensTheSearch() throws Exception {
        login("13900001601");
        // the home tile: selectByUserId answers not agreed, with the notice page
        CheckResult check = FinalHttp.with(ApiService.class).selectByUserId().toBlocking().single();
        assertEquals(0, check.getData().getIsAgree());
        Intent tile = new Intent().putExtra("url", check.getData().getUrl());
        ChangeNoteCheckActivity notes = Robolectric.buildActivity(ChangeNoteCheckActivity.class,
                tile.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ChangeNoteCheckActivity.class)).setup().get();

        tap(notes.findViewById(R.id.btn_agree));
        assertEquals("请您先勾选同意!", ShadowToast.getTextOfLatestToast());

        ((android.widget.CompoundButton) notes.findViewById(R.id.cb_agree)).setChecked(true);
        tap(notes.findViewById(R.id.btn_agree));
        assertEquals(ChangeActivity.class.getName(), nextStarted(notes).getComponent().getClassName());
        assertEquals(1, FinalHttp.with(ApiService.class).selectByUserId().toBlocking().single().getData().getIsAgree());
    }
}
