/*
 * Shows one page of reader text and keeps its colours in step with the stored reader theme. The
 * page text travels in the arguments bundle and is read in onCreate. initView sets it on the view,
 * along with the host activity's text size and the colours saved under BackgroundColor and
 * TextColor. Each instance is subscribed to EventBus from its first onCreateView until onDestroy.
 * A theme event therefore repaints every live page at once and also saves the new colours, which
 * pages created later load.
 */
package com.zennora.reader.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanvoro.ads.library.utils.Database;
import com.zennora.reader.R;
import com.zennora.reader.act.ReaderActivity;
import com.zennora.reader.event.EventBaiAndHei;
import com.zennora.reader.event.EventStyle;
import com.zennora.reader.view.MyTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

    /**
     * Lint's ValidFragment check is suppressed because the constructor the reader calls takes the
     * page text. It keeps the text in the arguments, so a fragment the framework re-creates
     * through the no-argument constructor shows the same page.
     */
    @SuppressLint("ValidFragment")
    public class ReadFragment extends Fragment {
    protected MyTextView readerTextview;
    protected LinearLayout background;
    protected View rootView;
    private View view;

    private String text;
    public ReadFragment(){
    }
    public ReadFragment(String text){
        Bundle args=new Bundle();
        args.putString("text",text);
        setArguments(args);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle that the text constructor sets; a bundle without a "text"
        // entry gives null text.
        text=getArguments().getString("text");
    }
 

 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The guard is needed because onCreateView can run again on the same instance when its
		// view is recreated, while unregistering waits for onDestroy; registering a subscriber
		// that is already registered makes EventBus throw.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		view = inflater.inflate(R.layout.fragment_read, container, false);
		initView(view);

		return view;
	}

private void initView(View view){
    this.readerTextview=(MyTextView)view.findViewById(R.id.reader_textview);
	// The cast requires the host to be a ReaderActivity, whose textsize field sets the size on
	// every page.
	this.readerTextview.setTextSize(((ReaderActivity)getActivity()).textsize);

    this.background=(LinearLayout) view.findViewById(R.id.backgroundV);

	this.readerTextview.setText( text);

	Database.getBoolean(getActivity(),"baiAndHei");
	String BackgroundColor=Database.getString(getActivity(),"BackgroundColor");
	String TextColor=Database.getString(getActivity(),"TextColor");
	// A missing or empty stored colour falls back to a white background or grey text, the same
	// pair that baiAndHei stores for true.
	if(BackgroundColor==null||"".equals(BackgroundColor)){
		BackgroundColor="#ffffff";
	}
	if(TextColor==null||"".equals(TextColor)){
		TextColor="#646464";
	}
	// Color.parseColor throws IllegalArgumentException for a stored string it cannot parse.
	this.background.setBackgroundColor(Color.parseColor(BackgroundColor));
	this.readerTextview.setTextColor(Color.parseColor(TextColor));
	this.readerTextview.refreshWidth();

}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void baiAndHei(EventBaiAndHei event) {
		// Storing the flag and the colours lets pages created later start in the same theme
		// through initView.
		Database.putBoolean(getActivity(),"baiAndHei",event.boo);
		if(event.boo){
			this.background.setBackgroundColor(Color.parseColor("#ffffff"));
			Database.putString(getActivity(),"BackgroundColor","#ffffff");

			String TextColor="#646464";
			this.readerTextview.setTextColor(Color.parseColor(TextColor));
			Database.putString(getActivity(),"TextColor",TextColor);
		}else {
			this.background.setBackgroundColor(Color.parseColor("#000000"));
			Database.putString(getActivity(),"BackgroundColor","#000000");

			String TextColor="#888888";
			this.readerTextview.setTextColor(Color.parseColor(TextColor));
			Database.putString(getActivity(),"TextColor",TextColor);
		}

	}
	/**
	 * Parses before storing. An unparsable bgColor throws before anything changes; an unparsable
	 * textColor throws after the background is repainted but before either value is saved.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void EventStyle(EventStyle event) {
		this.background.setBackgroundColor(Color.parseColor(event.bgColor));
		this.readerTextview.setTextColor(Color.parseColor(event.textColor));
		Database.putString(getActivity(),"BackgroundColor",event.bgColor);
		Database.putString(getActivity(),"TextColor",event.textColor);
	}

}
