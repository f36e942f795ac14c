package com.sylevel.view.pulltorefresh.pullableview;

/**
 * Views implement this so the refresh layout can ask whether a pull may start.
 */
public interface Pullable {

    /**
     * 判断是否可以进行下拉
     *
     * @return true 可以进行下拉 false 不可以进行下拉
     */
    boolean canPullDown();

    /**
     * 判断是否可以进行上拉
     *
     * @return true 可以进行上拉 false 不可以进行上拉
     */
    boolean canPullUp();
}
