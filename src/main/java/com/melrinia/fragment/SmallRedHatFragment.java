/*
 * Shows either a login fragment or SmallHatPayFragment inside R.id.fragment, depending on
 * UtilsUser.isLogin. Both child fragments are created each time the view is created. onResume and
 * setUserVisibleHint each open a fresh transaction, add the chosen child on its first use, show
 * it, and commit.
 */
package com.melrinia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrinia.R;
import com.zennora.reader.utils.UtilsUser;

public class SmallRedHatFragment extends Fragment {
    private View rootView;
    Fragment fragment_redhat;
    Fragment fragment_login;
    /**
     * This field is reassigned before each use, because a committed transaction cannot be reused.
     */
    FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_smallredhat, null);
        initView();

        return rootView;
    }

    private void initView() {
        // New instances are made on every onCreateView, so the isAdded checks later refer to these
        // objects and not to earlier ones.
        fragment_login = new LoginSmallRedHatFragment();
        fragment_redhat = new SmallHatPayFragment();
    }
    @Override
    public void onResume() {
        super.onResume();
        transaction = getFragmentManager().beginTransaction();
        // 根据用户是否登录显示相应的Fragment
        if (!UtilsUser.isLogin(getContext())) {
            // The other child is hidden in the same transaction, so only one of the two is visible
            // after the commit.
            if (fragment_redhat.isAdded()) transaction.hide(fragment_redhat);
            if (!fragment_login.isAdded()) {
                // Only the login fragment gets a tag; the payment fragment is added without one.
                transaction.add(R.id.fragment,fragment_login,"login")
                        .show(fragment_login).commit();
            } else {
                transaction.show(fragment_login).commit();
            }
        } else {
            if (fragment_login.isAdded()) transaction.hide(fragment_login);
            if (!fragment_redhat.isAdded()) {
                transaction.add(R.id.fragment,fragment_redhat)
                        .show(fragment_redhat).commit();
            } else {
                transaction.show(fragment_redhat).commit();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The fragment pager can call this before onCreateView, when the child fields are still
        // null; returning early on a missing view skips that case.
        if (getView() == null) return;
        transaction = getFragmentManager().beginTransaction();
        // Unlike onResume, this path does not hide the other child, and it does nothing when the
        // fragment becomes invisible.
        if (isVisibleToUser) {
            if (!UtilsUser.isLogin(getContext())) {
                if (!fragment_login.isAdded()) {
                    transaction.add(R.id.fragment,fragment_login,"login")
                            .show(fragment_login).commit();
                } else {
                    transaction.show(fragment_login).commit();
                }
            } else {
                if (!fragment_redhat.isAdded()) {
                    transaction.add(R.id.fragment,fragment_redhat)
                            .show(fragment_redhat).commit();
                } else {
                    transaction.show(fragment_redhat).commit();
                }
            }
        }
    }
}
