/*
 * Shows a list of push messages kept in ACache as a JSON array under "push_msgs". On a fresh
 * start, the launching intent's extras become one Message, which is appended to the cached list,
 * and the whole list is written back. After recreation the list is only reloaded from the cache.
 * The list is reversed before display when it has more than one entry. Pull-to-refresh and
 * load-more only wait three seconds before ending the spinner. The screen registers with EventBus
 * in onCreate, unregisters in onDestroy, and finishes on EventExit.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.melrinia.R;
import com.melrinia.adapter.MessageAdapter;
import com.melrinia.bean.Message;
import com.melrinia.event.EventExit;
import com.melrinia.util.ACache;
import com.melrinia.util.GsonUtil;
import com.melrinia.util.TimeUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends Activity {
    @BindView(R.id.pull_view)
    PtrClassicFrameLayout mPullView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    MessageAdapter mMessageAdapter;
    public static final int saveDay = 60;
    private ACache mCache = null;
    /**
     * Goes up by one on each load-more and is reset to 0 on refresh.
     */
    int page;
    /**
     * The adapter's backing list, filled from the cache; queryCache clears it before refilling it.
     */
    private List<Message> msgs = new ArrayList<Message>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the EventExit handler only receives events
        // while registered.
        EventBus.getDefault().register(this);
        if (mCache == null) {
            mCache = ACache.get(this);
        }
        // A saved state means the activity is being recreated for an intent it already handled, so
        // only the cache is read. Reading the intent again would append its message a second time.
        if (savedInstanceState == null) {
            getNewData();
        } else {
            queryCache();
        }
        // Horizontal drags go to the child views instead of starting a pull.
        mPullView.disableWhenHorizontalMove(true);
        mPullView.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                load(true);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(false);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Messages are appended in arrival order, so reversing puts the newest first. Only the
        // in-memory list is reversed; the cache keeps oldest first. Example: a cached [A, B] plus
        // a new C gives [A, B, C], shown as C, B, A.
        if (msgs.size() > 1)
            Collections.reverse(msgs);
        mRecyclerView.setAdapter(mMessageAdapter = new MessageAdapter(msgs, this));
        RecyclerView.LayoutManager mLayoutManager;
        // This one-span vertical staggered grid replaces the LinearLayoutManager set above and
        // lays the items out as a single column.
        mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

        mRecyclerView.setHasFixedSize(false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {

                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
    }


    private void load(final boolean more) {

        // Example: page 2 followed by a load-more gives 3; any refresh sets page to 0.
        this.page = more ? this.page + 1 : 0;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The 3000 ms sleep runs on a separate thread, and refreshComplete must run on
                    // the UI thread, hence runOnUiThread. If the sleep is interrupted, the spinner
                    // is not completed.
                    Thread.sleep(3000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPullView.refreshComplete();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

        }).start();
    }


    /**
     * 从intent中获取数据
     */
    private void getNewData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The cache is read first so the new message is appended to the stored history;
            // otherwise writing the list back would replace that history with one message.
            queryCache();
            String msgdata = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            String datedata = (String) bundle.get("receiveTime");
            // When TimeUtil returns null, createDate is left unset on the message.
            Date date = TimeUtil.getDate(datedata);
            Message msg = new Message();
            if (extras != null) {
                msg.setChangeSeat(extras);
            }
            msg.setContent(msgdata);
            Log.e("----------", msgdata + "");
            if (date != null)
                msg.setCreateDate(date);
            msgs.add(msg);

            // The full list, old messages plus the new one, is serialised and replaces the
            // previous cache value.
            String cacheContent = GsonUtil.get().toJson(msgs);//每次都去获取缓存,然后添加数据到缓存当中
            String show = msgs.toString();
            Log.e("MSG", "cacheContent:" + show);
            if(mCache != null) {
                mCache.put("push_msgs", cacheContent+"");
            }

        } else {
            queryCache();
        }


    }

    private void queryCache() {
        msgs.clear();
        if (mCache == null) {
            mCache = ACache.get(this);
        }
        String cache = mCache.getAsString("push_msgs");
        Log.e("MSG", "cache" + cache);
        // A missing or empty cache entry leaves msgs empty.
        if (cache != null && !cache.equals("")) {
            // The TypeToken keeps the generic element type, so Gson builds Message objects rather
            // than maps.
            List<Message> retList = GsonUtil.get().fromJson(cache, new TypeToken<List<Message>>() {
            }.getType());
            for (Message msg : retList) {
                Log.e("MSG", msg.toString());
                msgs.add(msg);

            }
        }
    }

    /**
     * 获取历史消息
     */
    private void getHistroyData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            // Unlike getNewData, this takes the text from the ALERT extra rather than MESSAGE. It
            // neither reads nor writes the cache and only adds the message to msgs in memory.
            String msgdata = (String) bundle.get("cn.jpush.android.ALERT");
            String datedata = (String) bundle.get("receiveTime");
            Date date = TimeUtil.getDate(datedata);
            Message msg = new Message();
            msg.setContent(msgdata);
            if (extras != null) {
                msg.setChangeSeat(extras);
            }
            Log.e("----------", msgdata + "");
            if (date != null)
                msg.setCreateDate(date);
            msgs.add(msg);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        // Lets another component close this screen by posting an EventExit.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
