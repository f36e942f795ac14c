/*
 * Indicator tied to a ViewPager that receives its page changes and can be bound with an optional
 * starting page.
 */
package com.sylevel.tabpage.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
   
    public void setViewPager(ViewPager view);
   
    public void setViewPager(ViewPager view, int initialPosition);
  
    public void notifyDataSetChanged();

    public void setCurrentItem(int item);
   
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
