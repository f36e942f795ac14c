package com.melrinia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melrinia.R;
import com.melrinia.fragment.SmallRedHatFragment;
import com.melrinia.util.PopupUtil;

/**
 * 小红帽: hosts SmallRedHatFragment (the service's own SMS login, then its pay page).
 */
public class SmallRedHatActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_red_hat);
        if (savedInstanceState == null) {
            replace(R.id.container, new SmallRedHatFragment());
        }
    }

    /** The agreement popup's close link (android:onClick in v_agreement). */
    public void onAgreementClose(View view) {
        PopupUtil.close();
    }
}
