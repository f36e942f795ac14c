/*
 * Stand-in for XBanner: a paging banner over a ViewPager. setData gives the items (and optional
 * tip texts); each page is an ImageView filled by the XBannerAdapter; a tap reports the page to the
 * OnItemClickListener; pages turn by themselves every AutoPlayTime ms (attrs isAutoPlay,
 * AutoPlayTime, pointsVisibility, pointsPosition, pointNormal, pointSelect of R.styleable.XBanner)
 * until stopAutoPlay; dots mark the current page. Written for this app's calls; not the original
 * library.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvoro.ads.library.R;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, int position);
    }

    private static final int LEFT = 0;
    private static final int CENTER = 1;
    private static final int RIGHT = 2;

    private final ViewPager viewPager;
    private final LinearLayout pointsLayout;
    private final TextView tipView;
    private final float density;
    private final boolean autoPlayEnabled;
    private final int autoPlayTime;
    private final Drawable pointNormal;
    private final Drawable pointSelect;

    private final List<Object> models = new ArrayList<>();
    private List<String> tips;
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (playing && models.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % models.size(), true);
                postDelayed(this, autoPlayTime);
            }
        }
    };

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (bannerAdapter != null) {
                bannerAdapter.loadBanner(XBanner.this, models.get(position), image, position);
            }
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt whenever the data or the loader changes.
            return POSITION_NONE;
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XBanner);
        autoPlayEnabled = a.getBoolean(R.styleable.XBanner_isAutoPlay, true);
        autoPlayTime = a.getInteger(R.styleable.XBanner_AutoPlayTime, 5000);
        boolean pointsVisible = a.getBoolean(R.styleable.XBanner_pointsVisibility, true);
        int pointsPosition = a.getInt(R.styleable.XBanner_pointsPosition, CENTER);
        Drawable normal = a.getDrawable(R.styleable.XBanner_pointNormal);
        Drawable select = a.getDrawable(R.styleable.XBanner_pointSelect);
        a.recycle();
        pointNormal = normal != null ? normal : dot(0x88FFFFFF);
        pointSelect = select != null ? select : dot(Color.WHITE);

        viewPager = new ViewPager(context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updatePoints(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = (int) (10 * density);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        tipView.setSingleLine(true);
        tipView.setPadding(pad, pad / 2, pad, pad / 2);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        pointsLayout = new LinearLayout(context);
        pointsLayout.setGravity(Gravity.CENTER_VERTICAL);
        pointsLayout.setPadding(pad, pad, pad, pad);
        pointsLayout.setVisibility(pointsVisible ? VISIBLE : GONE);
        addView(pointsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setPoinstPosition(pointsPosition);
    }

    private GradientDrawable dot(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        int size = (int) (6 * density);
        d.setSize(size, size);
        return d;
    }

    /** Shows the items (tips: one text per item, or null); pages start again at the first. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        this.tips = tips;
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        pointsLayout.removeAllViews();
        int margin = (int) (3 * density);
        for (int i = 0; i < this.models.size() && this.models.size() > 1; i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            pointsLayout.addView(point, lp);
        }
        updatePoints(0);
        removeCallbacks(nextPage);
        playing = autoPlayEnabled && this.models.size() > 1;
        if (playing) {
            postDelayed(nextPage, autoPlayTime);
        }
    }

    /** Where the dots sit: 0 left, 1 center, 2 right. */
    public void setPoinstPosition(int position) {
        LayoutParams lp = (LayoutParams) pointsLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM
                | (position == LEFT ? Gravity.LEFT : position == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        pointsLayout.setLayoutParams(lp);
    }

    public void setPointsIsVisible(boolean visible) {
        pointsLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setmAdapter(XBannerAdapter adapter) {
        this.bannerAdapter = adapter;
        pagerAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void stopAutoPlay() {
        playing = false;
        removeCallbacks(nextPage);
    }

    private void updatePoints(int position) {
        for (int i = 0; i < pointsLayout.getChildCount(); i++) {
            ((ImageView) pointsLayout.getChildAt(i)).setImageDrawable(i == position ? pointSelect : pointNormal);
        }
        tipView.setText(tips != null && position < tips.size() ? tips.get(position) : "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the automatic paging until it is lifted.
        if (playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(nextPage);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(nextPage);
                postDelayed(nextPage, autoPlayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            removeCallbacks(nextPage);
            postDelayed(nextPage, autoPlayTime);
        }
    }
}
