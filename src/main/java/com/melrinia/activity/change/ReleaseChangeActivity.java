/*
 * Screen for applying for a ticket change that hosts one of two fragments in a single container.
 * If the launching intent carries a decodedString extra, it shows ReleaseChangeFragmentTwo and
 * posts that string in a sticky ChangeEvent. Otherwise it shows ReleaseChangeFragmentOne. In both
 * paths a fragment is added only on a fresh start, because on recreation the FragmentManager
 * restores the one already there. The top bar's action button opens the change-notes screen.
 */
package com.melrinia.activity.change;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrinia.R;
import com.melrinia.activity.BaseActivity;
import com.melrinia.event.ChangeEvent;
import com.melrinia.fragment.change.ReleaseChangeFragmentOne;
import com.melrinia.fragment.change.ReleaseChangeFragmentTwo;
import com.melrinia.view.TopBar;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请改签
 */
public class ReleaseChangeActivity extends BaseActivity implements TopBar.ActionClickListener {

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.container)
    FrameLayout container;
    private FragmentTransaction transaction;
    private ReleaseChangeFragmentOne releaseChangeFragmentOne;
    private FragmentManager fragmentManager;
    private String decodedString;
    private ReleaseChangeFragmentTwo releaseChangeFragmentTwo;
    private ChangeEvent event;
    private TextView bar_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_change);
        ButterKnife.bind(this);

        topBar.setOnActionClickListener(this);

        bar_title = (TextView) topBar.findViewById(R.id.bar_title);
        bar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        decodedString = getIntent().getStringExtra("decodedString");
        // A decoded string present in the intent takes precedence and selects the second fragment;
        // otherwise the first-step fragment is used.
        if (decodedString!=null){
            releaseChangeFragmentTwo = new ReleaseChangeFragmentTwo();
            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            // Adding the fragment only when there is no saved state prevents a duplicate, since
            // the restored fragment is already attached to the container.
            if (savedInstanceState == null) {
                transaction.add(R.id.container, releaseChangeFragmentTwo, "releaseOne").commit();
            }
            event = new ChangeEvent();
            event.setDecodedString(decodedString);

            // Posting sticky keeps the event available to subscribers that register after this
            // call, such as the fragment once it is created. It is posted on every creation,
            // including recreation, so the restored fragment can still receive it.
            EventBus.getDefault().postSticky(event);
        }else if (savedInstanceState == null) {



            initView();
        }

    }

    private void initView() {

        releaseChangeFragmentOne = new ReleaseChangeFragmentOne();
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();

        transaction.add(R.id.container, releaseChangeFragmentOne, "releaseOne").commit();
    }

    /**
     * 跳转改签说明界面
     */
    @Override
    public void onActionClick(View v, int position) {
        // Every action click opens ChangeNoteCheckActivity, whatever position is reported.
        startActivity(new Intent(this, ChangeNoteCheckActivity.class));
    }
}
