/*
 * Shows or hides a RecyclerView item's expand view, either at once or animated through
 * ViewHolderAnimator. An animated open makes the view visible, animates the item height, and only
 * when that ends fades the view's alpha up to 1. An animated close runs a close animation and sets
 * the view GONE only when it finishes. The non-animated paths set visibility directly and reset
 * alpha to 1.
 */
package com.sylevel.animator.itemexpandable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * ExpandViewHolder工具类
 *
 */
public class ExpandableViewHoldersUtil {

    /**
     * 打开H
     *
     * @param holder
     * @param expandView
     * @param animate
     */
    public static void openH(final RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        if (animate) {
            expandView.setVisibility(View.VISIBLE);
            Animator animator = ViewHolderAnimator.ofItemViewHeight(holder);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fade starts inside onAnimationEnd, so it runs after the height animation
                    // rather than alongside it.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(expandView, View.ALPHA, 1f);
                    anim.addListener(new ViewHolderAnimator.ViewHolderAnimatorListener(holder));
                    anim.start();
                }
            });
            animator.start();
        } else {
            expandView.setVisibility(View.VISIBLE);
            // Alpha is forced to 1 so the view is fully opaque whatever value an earlier animation
            // left.
            expandView.setAlpha(1f);
        }
    }

    /**
     * 关闭H
     *
     * @param holder
     * @param expandView
     * @param animate
     */
    public static void closeH(final RecyclerView.ViewHolder holder, final View expandView, boolean animate) {
        if (animate) {
            Animator closeAnimator = ViewHolderAnimator.ofItemViewClose(holder, expandView);
            closeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // GONE is applied only after the close animation ends, so the view stays
                    // visible while it animates.
                    expandView.setVisibility(View.GONE);
                }
            });
            closeAnimator.start();
        } else {
            expandView.setVisibility(View.GONE);
            // The hidden view is left with alpha 1, so a later open without animation shows it
            // opaque.
            expandView.setAlpha(1f);
        }
    }

}
