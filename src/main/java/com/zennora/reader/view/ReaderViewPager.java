package com.zennora.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page-turning pager of the reader: the page being left stays in place while the next page slides
 * over it, like turning the pages of a book.
 */
public class ReaderViewPager extends ViewPager {

    public ReaderViewPager(Context context) {
        this(context, null);
    }

    public ReaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages left of the centre are held still; the page on the right slides in on top.
                if (position < 0) {
                    page.setTranslationX(-position * page.getWidth());
                } else {
                    page.setTranslationX(0);
                }
            }
        });
    }
}
