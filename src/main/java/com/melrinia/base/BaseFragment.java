package com.melrinia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Reports when the fragment becomes visible to the user or stops being visible, e.g. as a page
 * of a ViewPager: onFragmentFirstVisible once per created view, then onFragmentVisibleChange on
 * every change.
 */
public class BaseFragment extends Fragment {

    private boolean viewCreated = false;
    private boolean fragmentVisible = false;
    private boolean firstVisible = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only remembered; onViewCreated reports it.
        if (viewCreated) {
            changeVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if (getUserVisibleHint()) {
            changeVisibility(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (fragmentVisible) {
            changeVisibility(false);
        }
        // A view created again (e.g. a ViewPager page coming back) has to be filled again.
        firstVisible = true;
    }

    private void changeVisibility(boolean visible) {
        if (visible == fragmentVisible) {
            return;
        }
        fragmentVisible = visible;
        if (visible && firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    /**
     * Names what the fragment shows on its activity (the channel fragments pass their channel's name).
     */
    protected void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    /**
     * Called the first time the fragment becomes visible.
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * Called whenever the fragment becomes visible (true) or hidden (false).
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
