/*
 * Shows one channel inside a tab by hosting a web view that is built in code and placed into a
 * FrameLayout from the layout. initView reads the Parcelable "channel" argument, sets the title
 * and loads the channel page. Progress and title go to the chrome client, and every navigation is
 * diverted to a new CordovaWebViewActivity instead of loading in place. onDestroyView tears the
 * web view down when the view is destroyed.
 */
package com.melrinia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvoro.ads.library.act.webview.MyDownloadListener;
import com.lanvoro.ads.library.act.webview.MyWebChromeClient;
import com.lanvoro.ads.library.act.webview.MyWebView;
import com.lanvoro.ads.library.act.webview.MyWebViewClient;
import com.melrinia.R;
import com.melrinia.activity.CordovaWebViewActivity;
import com.melrinia.base.BaseFragment;
import com.melrinia.bean.Channel;
import com.tencent.smtt.sdk.WebView;

/**
 * Tab of a web channel (hotel, and the other channel templates MainFragment gives it): shows the
 * local hotel H5 home page of the "channel" argument. Links open in CordovaWebViewActivity, where
 * the page's plugins work.
 */
public class HotelChannelFragment extends BaseFragment {
    private View rootView;
    private MyWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_hotel_channel, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // The layout holds only a FrameLayout placeholder; the web view is created in code and
        // added to it below.
        FrameLayout webParent = (FrameLayout) rootView.findViewById(R.id.webView1);
        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        // WebView load progress runs from 0 to 100, so this max lets the value be used unscaled.
        progressBar.setMax(100);

        mWebView = new MyWebView(getActivity(), null);
        webParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // Replaces the default client so that no link opens inside this tab; see
        // ChannelWebViewClient.
        mWebView.setWebViewClient(new ChannelWebViewClient(getActivity()));
        mWebView.setWebChromeClient(new MyWebChromeClient(getActivity(), mWebView, progressBar, titleView));
        mWebView.setDownloadListener(new MyDownloadListener(getActivity()));

        // Without arguments or without a channel, nothing is loaded and the web view stays blank
        // with no title.
        Channel channel = getArguments() == null ? null : (Channel) getArguments().getParcelable("channel");
        if (channel != null) {
            titleView.setText(channel.getName());
            // The same page App.gotoDetail opens for a hotel channel.
            String url = "hotel/index.html?id=" + channel.getId() + "&type=channel&from=" + channel.getFrom()
                    + "&cid=" + channel.getParentId();
            // Example: id 12, from "home" and parentId 3 give
            // "hotel/index.html?id=12&type=channel&from=home&cid=3", which goes through
            // CordovaWebViewActivity.toFullUrl before loading.
            mWebView.loadUrl(CordovaWebViewActivity.toFullUrl(url));
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before super.onDestroyView and the field is cleared, so a
        // second call cannot destroy it twice.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * Opens each link of the channel page in CordovaWebViewActivity.
     */
    private class ChannelWebViewClient extends MyWebViewClient {
        ChannelWebViewClient(Context con) {
            super(con);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each tapped URL starts a separate CordovaWebViewActivity with the URL as the "url"
            // extra.
            Intent intent = new Intent(getActivity(), CordovaWebViewActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            // Returning true tells the web view not to load the URL itself, so the channel page
            // always stays on screen.
            return true;
        }
    }
}
