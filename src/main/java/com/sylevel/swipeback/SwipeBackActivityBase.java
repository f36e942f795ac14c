/*
 * Contract for activities that expose a SwipeBackLayout, can toggle swipe-back and can scroll to
 * finish.
 */
package com.sylevel.swipeback;

public interface SwipeBackActivityBase {
	/*
	 * 返回Activity滑动返回处理
	 */
	public abstract SwipeBackLayout getSwipeBackLayout();
	
	public abstract void setSwipeBackEnable(boolean enable);
	
	public void scrollToFinishActivity();
}
