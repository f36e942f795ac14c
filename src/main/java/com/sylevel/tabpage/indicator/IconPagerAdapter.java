/*
 * Contract for a pager adapter that supplies, per position, normal and selected icon resources, an
 * icon count, a ChildTabFragment and the page count, and that can be bound to a ViewPager.
 */
package com.sylevel.tabpage.indicator;

import android.support.v4.view.ViewPager;

import com.sylevel.tabpage.ChildTabFragment;

public interface IconPagerAdapter {
    public abstract int getIconResId(int position);
	public abstract int getIconResIdNormal(int index); //未选中的icon
	public abstract int getIconResIdSelected(int index); //选中后的icon
	public abstract int getIconNum(int index); // icon的数量  只有1的时候不在加载 默认没图标
	/**
	 * 返回page的数量.
	 */
    public abstract int getCount();
    
    public abstract ChildTabFragment getChildTabFragment(int position); 
    
    public abstract void setViewPager(ViewPager viewPager);
}
