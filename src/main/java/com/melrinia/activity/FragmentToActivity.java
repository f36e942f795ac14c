/*
 * The static starter packs the title and node id as extras. On a fresh start only, onCreate builds
 * a Channel from those extras, passes it as the "channel" parcelable argument of a new
 * HotelChannelFragment, and places that fragment in the container. The top bar title is set on
 * every creation.
 */
package com.melrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.melrinia.R;
import com.melrinia.bean.Channel;
import com.melrinia.fragment.HotelChannelFragment;
import com.melrinia.view.TopBar;

/**
 * Shows a web channel page (HotelChannelFragment) as a screen of its own, for the channel node
 * nodeId.
 */
public class FragmentToActivity extends BaseActivity {

    public static void startActivity(Activity activity, String title, String nodeId) {
        Intent intent = new Intent(activity, FragmentToActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("nodeId", nodeId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_to);
        String title = getIntent().getStringExtra("title");
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setTitle(title);
        // After recreation this is skipped, so no second fragment is added.
        if (savedInstanceState == null) {
            Channel channel = new Channel();
            channel.setId(getIntent().getStringExtra("nodeId"));
            // The title doubles as the channel name.
            channel.setName(title);
            Bundle args = new Bundle();
            args.putParcelable("channel", channel);
            HotelChannelFragment fragment = new HotelChannelFragment();
            fragment.setArguments(args);
            FrameLayout container = (FrameLayout) findViewById(R.id.container);
            replace(container.getId(), fragment);
        }
    }
}
