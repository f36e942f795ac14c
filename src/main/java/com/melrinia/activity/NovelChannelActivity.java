/*
 * Opens the channel page for the channel named by the intent's nodeId extra. The channel list
 * comes from a cached JSON string, read under one of two keys depending on App.get().isInTrain().
 * The matching Channel is passed to a NovelChannelFragment as its "channel" argument, and if no
 * channel matches, no fragment is added.
 */
package com.melrinia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.bean.Channel;
import com.melrinia.fragment.NovelChannelFragment;
import com.melrinia.util.FinalKit;
import com.melrinia.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class NovelChannelActivity extends FragmentActivity {
    private ArrayList<Channel> channels = Lists.newArrayList();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel);
        // The default "[]" gives an empty list when nothing is cached, so the loop below then
        // finds no match.
        String cacheJson = FinalKit.fetchString(App.get().isInTrain() ?
                "key_cache_menu_car" : "key_cache_menu", "[]");
        channels = GsonUtil.get().fromJson(cacheJson, new TypeToken<List<Channel>>() {
        }.getType());
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        fragment = new NovelChannelFragment();
        Bundle bundle = new Bundle();
        String nodeId = getIntent().getStringExtra("nodeId");
        boolean novelGetFlg = false;
        for (Channel x : channels) {
            // Ids are compared ignoring case and the first match wins; nodeId is dereferenced
            // here, so it must be present whenever the cache holds at least one channel.
            if (nodeId.equalsIgnoreCase(x.getId())) {
                bundle.putParcelable("channel", x);
                novelGetFlg = true;
                break;
            }
        }
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // first creation.
        if (novelGetFlg && savedInstanceState == null) {
            fragment.setArguments(bundle);
            fm.beginTransaction().add(R.id.fragment_content, fragment).commit();
        }
    }
}
