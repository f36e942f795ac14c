package com.melrinia.baseadapter;

/**
 * 多种类型的item的接口类的支持 需要先支持多中类型的才能使用多种类型的item
 *
 */
public interface MultiItemTypeSupport<T> {
    /**
     * 表示view的类型有多少种
     *
     * @return 表示view的类型有多少种
     */
    int getViewTypeCount();

    /**
     * 根据条目的类型获得布局类型
     *
     * @param position item的位置
     * @param item     item的数据类型
     * @return 得到布局的类型
     */
    int getItemViewType(int position, T item);

    /**
     * 得到要加载的布局文件
     *
     * @param position 子条目的位置
     * @param item     子条目的数据类型
     * @return 得到布局文件
     */
    int getLayoutId(int position, T item);
}
