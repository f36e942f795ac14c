/*
 * Handles JPush intents by action. A registration id is only logged. A custom message is forwarded
 * as a local broadcast, but only when App reports push messages on. An opened notification starts
 * MessageActivity with the push data. An intent without extras is dropped for every action.
 */
package com.melrinia.jiguang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melrinia.App;
import com.melrinia.activity.MessageActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush receiver. A custom message is passed on to App as a local MESSAGE_RECEIVED_ACTION
 * broadcast while push messages are on; opening a notification shows it in the push inbox.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";
    /**
     * Receivers must register for this exact action string to get forwarded messages.
     */
    private static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_EXTRAS = "extras";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        Log.d(TAG, "onReceive " + action);
        // Every branch below reads the bundle, so an intent with no extras is ignored whatever its
        // action.
        if (bundle == null) {
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            Log.d(TAG, "registration id: " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            // With push messages off, the custom message is dropped and not queued.
            if (App.get().isPushMsgOn()) {
                processCustomMessage(context, bundle);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            openInbox(context, bundle);
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
        msgIntent.putExtra(KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Extras are attached only when they are not null or blank, so receivers may find no
        // "extras" key.
        if (!ExampleUtil.isEmpty(extras)) {
            msgIntent.putExtra(KEY_EXTRAS, extras);
        }
        // Goes through the in-process manager, so only receivers registered in this process see
        // the message.
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
    }

    /**
     * MessageActivity stores the message text (EXTRA_MESSAGE, else the notification's alert), its
     * extras and the time it arrived.
     */
    private void openInbox(Context context, Bundle bundle) {
        Intent i = new Intent(context, MessageActivity.class);
        // All of the push data is passed on, and the lines below add a message fallback and a
        // receive time.
        i.putExtras(bundle);
        if (bundle.getString(JPushInterface.EXTRA_MESSAGE) == null) {
            i.putExtra(JPushInterface.EXTRA_MESSAGE, bundle.getString(JPushInterface.EXTRA_ALERT));
        }
        i.putExtra("receiveTime", String.valueOf(System.currentTimeMillis()));
        // NEW_TASK is required because a receiver context is not an activity; CLEAR_TOP closes
        // activities above an existing MessageActivity in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }
}
