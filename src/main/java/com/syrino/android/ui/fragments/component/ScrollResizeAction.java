/*
 * Resizes a fragment's scroll container so it fills the height the root view leaves between a top
 * and a bottom view. It then adjusts one of the container's margins by the pinned header's bottom,
 * and installs a vertical gradient scroll listener on a later posted message.
 */
package com.syrino.android.ui.fragments.component;

import android.view.ViewGroup;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.utils.ViewHelper;

import java.io.Serializable;

public final class ScrollResizeAction implements MNAction, Serializable
{
    public final DynamicComponentFragment fragment;
    public final ViewGroup topView;
    public final ViewGroup bottomView;

    public ScrollResizeAction(DynamicComponentFragment fragment, ViewGroup topView, ViewGroup bottomView)
    {
        this.fragment = fragment;
        this.topView = topView;
        this.bottomView = bottomView;
    }

    @Override
    public final void runThrows()
    {
        // Fit the scroll container into the space left between the top and bottom views
        ViewGroup.LayoutParams params = fragment.mScrollContainer.getLayoutParams();
        // Example: root 1600, top 200, bottom 150 gives a height of 1250 px.
        params.height = fragment.mView.getHeight() - topView.getHeight() - bottomView.getHeight();

        fragment.mScrollContainer.setLayoutParams(params);

        ViewHelper.alterMargins(fragment.mScrollContainer, null, null, ViewHelper.getBottomWithMargin(fragment.mPinnedHeader), null);
        ViewHelper.viewPost(fragment.mScrollContainer, () ->
        {
            fragment.setVerticalGradientScrollListener();
        });
    }
}
