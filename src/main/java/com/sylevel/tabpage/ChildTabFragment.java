package com.sylevel.tabpage;

import android.support.v4.app.Fragment;

/**
 * Fragment shown as one page of an icon tab pager (see indicator.IconPagerAdapter).
 */
public class ChildTabFragment extends Fragment {
}
