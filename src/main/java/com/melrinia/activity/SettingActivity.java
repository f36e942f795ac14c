/*
 * Shows the app version and a switch bound to the stored "pushMsgOn" flag. Each change of the
 * switch writes the new state both to FinalKit storage and to App, so the two stay in step. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, and it finishes
 * whenever an EventExit is posted.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.event.EventExit;
import com.melrinia.util.FinalKit;
import com.melrinia.view.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends Activity {


    @BindView(R.id.new_msg)
    SwitchButton              mSwitchButton;
    @BindView(R.id.version)
    TextView                  mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        FinalKit.fill(mVersion, FinalKit.getVersion());
        // The stored flag defaults to false and is written straight back, so the key exists after
        // the first visit; on a fresh install false is stored.
        boolean pushMsgOn = FinalKit.fetchBoolean("pushMsgOn", false);
        Log.e("Main", "BTN" +
                "-pushMsgOn" + pushMsgOn);
        FinalKit.putBoolean("pushMsgOn", pushMsgOn);
        mSwitchButton.setOn(pushMsgOn);
        // The listener reads mSwitchButton.isOn() rather than its isOn argument. Each branch
        // re-applies the state the switch already reports and mirrors it to storage and App.
        mSwitchButton.setOnSwitchStateChangeListener((view, isOn) -> {
            Log.e("Main", "switchON:" + mSwitchButton.isOn());
            if (!mSwitchButton.isOn()) {
                mSwitchButton.setOn(false);
                FinalKit.putBoolean("pushMsgOn", false);
                App.get().setPushMsgOn(false);
            } else {
                mSwitchButton.setOn(true);
                FinalKit.putBoolean("pushMsgOn", true);
                App.get().setPushMsgOn(true);
            }
        });

    }


    @OnClick({2131755463, 2131755513})
    public void onViewClicked(View view) {
        // A click flips the current state. For example, if the switch reads on, it is set off and
        // false is stored and pushed to App.
        switch (view.getId()) {
            case R.id.new_msg:
                Log.e("Main", "switchON:" + mSwitchButton.isOn());
                if (mSwitchButton.isOn()) {
                    mSwitchButton.setOn(false);
                    FinalKit.putBoolean("pushMsgOn", false);
                    App.get().setPushMsgOn(false);
                } else {
                    mSwitchButton.setOn(true);
                    FinalKit.putBoolean("pushMsgOn", true);
                    App.get().setPushMsgOn(true);
                }
                break;
        }
    }

    /**
     * Runs on the main thread, so finish() is called on the UI thread whichever thread posted
     * EventExit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the default bus would keep
        // delivering to, and referencing, the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
