/*
 * Builds a screen from three component groups, a pinned header, a scrolling body and a pinned
 * footer, with an optional special header component that replaces the header group.
 * onSetupContainer registers groups 0, 1 and 2 against their layouts, and onCreateComponents then
 * inflates each group's components into those layouts. renderAndPopulate chooses how the body
 * relates to the header. Scroll state is read from the NestedScrollView, the bottom limit Space
 * and, when present, a collapsing title header. Callers add, remove or replace components by group
 * through thin wrappers over BaseComponentFragment methods.
 */
package com.syrino.android.ui.fragments.component;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.appbar.AppBarLayout;
import com.syrino.android.R;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.extensions.FloatKt;
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.ComponentGroup;
import com.syrino.android.ui.utils.ScrollableUI;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class DynamicComponentFragment
        extends BaseComponentFragment
        implements ScrollableUI
{
    /**
     * Child index where the special header view is inserted into the root view, which makes it the
     * root's first child.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.container_layout)   CoordinatorLayout mContainerLayout;
    @BindView(R.id.pinned_header)      LinearLayout      mPinnedHeader;
    @BindView(R.id.pinned_footer)      LinearLayout      mPinnedFooter;
    @BindView(R.id.scrolling_body)     LinearLayout      mScrollingBody;
    @BindView(R.id.scroll_container)   NestedScrollView  mScrollContainer;
    /**
     * Marker placed at the end of the body; its top is the target of scrollToBottom and its
     * visible fraction feeds canScrollDown.
     */
    @BindView(R.id.bottom_scroll_limit) Space            mBottomScrollLimit;

    /**
     * Optional outside listener, forwarded every scroll event before the footer margin is updated.
     */
    public NestedScrollView.OnScrollChangeListener scrollListener;

    /**
     * When set, this takes the place of the header group; setSpecialHeaderComponent and
     * addHeaderComponent each undo the other.
     */
    public BaseComponent specialHeaderComponent;

    //region Abstract methods
    @Override
    public int getLayout()
    {
        return R.layout.container_dynamic_fragment;
    }

    //endregion


    //region Lifecycle
    @Override
    public void onCreateComponents(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are detached from any previous parent before being added, since Android throws if
        // a view that already has a parent is added again.
        if (specialHeaderComponent != null) {
            View headerView = specialHeaderComponent.createView(inflater, container, savedInstanceState);
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            ((ViewGroup) mView).addView(headerView, DEFAULT_INDEX);
        }

        // The numbers 0, 1 and 2 are the header, body and footer groups registered in
        // onSetupContainer, so each one needs a group and a layout by this point.
        int[] groupTypes = {0, 1, 2};
        for (int groupType : groupTypes) {
            ComponentGroup group = getComponentGroup(groupType);
            ViewGroup viewGroup = getViewGroup(groupType);

            for (Iterator<BaseComponent> iterator = (Iterator) group.iterator(); iterator.hasNext(); ) {
                BaseComponent child = iterator.next();
                View childView = child.createView(inflater, container, savedInstanceState);
                if (childView.getParent() != null) {
                    ((ViewGroup) childView.getParent()).removeView(childView);
                }
                viewGroup.addView(childView);
            }
            // Margins stored through withHeaderMargins or withFooterMargins reach the layout here,
            // after that group's children have been added.
            group.applyMargins(viewGroup);
        }

        mScrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, y, oldX, oldY) -> {
            if (scrollListener != null) {
                scrollListener.onScrollChange(view, x, y, oldX, oldY);
            }
            // Runs on every scroll change, even when no outside listener is set, so the footer
            // margin follows the scroll container as it moves.
            updateFooterMargin(this);
        });
    }

    @Override
    public void onSetupContainer()
    {
        // Group numbers registered here are the ones every header, body and footer method below
        // passes on.
        createGroup(0, mPinnedHeader);
        createGroup(1, mScrollingBody);
        createGroup(2, mPinnedFooter);

        // Touches on the scroll container are routed to onScrollTouch, whose return value comes
        // back from the touch callback.
        ViewHelper.setOnTouchToViews((view, event) -> onScrollTouch(event), mScrollContainer);
    }

    @Override
    public void renderAndPopulate()
    {
        if (specialHeaderComponent != null) {
            // With a special header, the body gets AppBarLayout.ScrollingViewBehavior, so the
            // CoordinatorLayout places it below the app bar and links their scrolling.
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mScrollContainer.getLayoutParams();
            params.setBehavior(new AppBarLayout.ScrollingViewBehavior());
            mScrollContainer.setLayoutParams(params);
        } else {
            ViewGroup headerGroupViews = getViewGroup(0);
            ViewGroup footerGroupViews = getViewGroup(2);

            // Without a special header, the header and footer layouts are passed to a
            // ScrollResizeAction, which is handed to ViewHelper.viewPost on the root view.
            ViewHelper.viewPost(mView, new ScrollResizeAction(this, headerGroupViews, footerGroupViews));
        }
        // The special header renders after the groups, which super.renderAndPopulate handles.
        super.renderAndPopulate();
        if (specialHeaderComponent != null) {
            specialHeaderComponent.renderAndPopulate();
        }
    }

    /**
     * Hook for subclasses; the value it returns becomes the return value of the touch listener set
     * in onSetupContainer.
     */
    public boolean onScrollTouch(MotionEvent event)
    {
        // return false by default, override this for more scrolling info
        return false;
    }

    /**
     * Static and given the fragment so the scroll lambda can call it. It sets only the footer's
     * bottom margin, from the scroll container's bottom plus its margin, leaving the other sides
     * untouched.
     */
    public static void updateFooterMargin(DynamicComponentFragment dynamicFragment)
    {
        ViewHelper.alterMargins(dynamicFragment.mPinnedFooter,
                                null,
                                null,
                                ViewHelper.getBottomWithMargin(dynamicFragment.mScrollContainer),
                                null);
        dynamicFragment.mView.requestLayout();
    }
    //endregion


    //region Add Portions
    public void addHeaderComponent(BaseComponent... components)
    {
        for (BaseComponent component : components) {
            addComponent(0, component);
        }
        // A plain header group and a special header exclude each other, so adding header
        // components drops any special header.
        specialHeaderComponent = null;
    }

    public void addBodyComponent(BaseComponent... components)
    {
        for (BaseComponent component : components) {
            addComponent(1, component);
        }
    }

    public void addFooterComponent(BaseComponent... components)
    {
        for (BaseComponent component : components) {
            addComponent(2, component);
        }
    }

    public void setSpecialHeaderComponent(BaseComponent specialHeaderComponent)
    {
        this.specialHeaderComponent = specialHeaderComponent;
        // Clears header components added earlier so that only the special header is shown.
        getComponentGroup(0).clear();
    }
    //endregion


    //region Remove Portions
    public void clearHeaderComponent()
    {
        // Only the header group is cleared; a special header set through setSpecialHeaderComponent
        // remains.
        clearComponents(0);
    }

    public void clearBodyComponents()
    {
        clearComponents(1);
    }

    public void clearFooterComponents()
    {
        clearComponents(2);
    }

    public void removeHeaderComponent(BaseComponent component)
    {
        removeComponent(0, component);
    }

    public void removeBodyComponent(BaseComponent component)
    {
        removeComponent(1, component);
    }

    public void removeFooterComponent(BaseComponent component)
    {
        removeComponent(2, component);
    }
    //endregion


    //region Replace Portions
    public void replaceHeaderComponent(BaseComponent oldComponent, List<BaseComponent> newComponents)
    {
        replaceComponent(0, oldComponent, newComponents);
    }

    public void replaceHeaderComponent(BaseComponent oldComponent, BaseComponent... newComponents)
    {
        replaceComponent(0, oldComponent, newComponents);
    }

    public void replaceBodyComponent(BaseComponent oldComponent, List<BaseComponent> newComponents)
    {
        replaceComponent(1, oldComponent, newComponents);
    }

    public void replaceBodyComponent(BaseComponent oldComponent, BaseComponent... newComponents)
    {
        replaceComponent(1, oldComponent, newComponents);
    }

    public void replaceFooterComponent(BaseComponent oldComponent, List<BaseComponent> newComponents)
    {
        replaceComponent(2, oldComponent, newComponents);
    }

    public void replaceFooterComponent(BaseComponent oldComponent, BaseComponent... newComponents)
    {
        replaceComponent(2, oldComponent, newComponents);
    }
    //endregion


    //region Scrolling
    public void scrollToComponent(@Nullable BaseComponent component, boolean scrollToTopOfComponent)
    {
        if (component == null) return;
        if (component.getRootView() == null) return;

        View view = component.getRootView();

        // The target is the view's top or bottom edge within its parent. For example, a component
        // with top 300 and bottom 500 scrolls to 300 when scrollToTopOfComponent is true and to
        // 500 when it is false.
        int lateralCoordinate = scrollToTopOfComponent ? view.getTop() : view.getBottom();
        mScrollContainer.smoothScrollTo(0, lateralCoordinate);
    }

    @Override
    public void scrollToView(@NotNull View view)
    {
        mScrollContainer.smoothScrollTo(0, view.getTop());
    }

    @Override
    public boolean canScrollUp()
    {
        // A direction of -1 asks about scrolling up.
        if (mScrollContainer.canScrollVertically(-1)) return true;

        // When the body is already at the top, a title header that is not fully expanded can still
        // open further, which counts as room to scroll up.
        return specialHeaderComponent instanceof DynamicTitleHeaderComponent
                && !(((DynamicTitleHeaderComponent) specialHeaderComponent).getModel()
                                                                           .isFullyExpanded());

    }

    @Override
    public boolean canScrollDown()
    {
        // Visible fraction of the bottom limit marker; any value not close to 1 means the end of
        // the body is not fully on screen. For example, 0.5 makes this method return true.
        float percentHeight = ViewHelper.calculateVisibility(mBottomScrollLimit).getHeightPercent();

        if (mScrollContainer.canScrollVertically(1)) return true;

        return (specialHeaderComponent instanceof DynamicTitleHeaderComponent
                && !((DynamicTitleHeaderComponent) specialHeaderComponent).getModel()
                                                                          .isFullyCollapsed())
               || !FloatKt.isApproxEqual(percentHeight, 1f);

    }

    @Override
    public void scrollToTop()
    {
        // Jumps with no animation and leaves any collapsing header as it is.
        mScrollContainer.scrollTo(0, 0);
    }

    @Override
    public void scrollToBottom()
    {
        // The title header's app bar is collapsed first so that it does not cover the end of the
        // body.
        if (specialHeaderComponent instanceof DynamicTitleHeaderComponent) {
            ((AppBarLayout) specialHeaderComponent.getRootView().findViewById(R.id.app_bar_layout)).setExpanded(false);
        }
        mScrollContainer.scrollTo(0, mBottomScrollLimit.getTop());
    }
    //endregion


    //region Util
    public boolean isWithinScrollBounds(BaseComponent component)
    {
        // Null components and components with no view yet count as outside the bounds instead of
        // failing.
        if (component == null) return false;
        if (component.getRootView() == null) return false;

        return ViewHelper.isViewInVerticalBound(mScrollContainer, component.getRootView());
    }
    //endregion


    //region Setters
    public void setScrollListener(NestedScrollView.OnScrollChangeListener scrollListener)
    {
        this.scrollListener = scrollListener;
    }

    /** Fades the body's top and bottom edges (a vertical gradient) while there is more to scroll that way. */
    public void setVerticalGradientScrollListener()
    {
        mScrollContainer.setVerticalFadingEdgeEnabled(true);
    }
    //endregion


    //region Styling
    @Override
    public void setBackgroundColor(@ColorInt int color)
    {
        mContainerLayout.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundColor(MNColor color)
    {
        // The MNColor is resolved against this fragment before being applied.
        mContainerLayout.setBackgroundColor(color.get(this));
    }

    public void setBackgroundColorRes(@ColorRes int id)
    {
        setBackgroundColor(resolveColor(id));
    }

    /**
     * Body, header and footer colours go on their own layouts, drawn above the container layout's
     * colour; withContainerBackgroundColor colours the root view, not the CoordinatorLayout.
     */
    public void withBodyBackgroundColor(int color)
    {
        getViewGroup(1).setBackgroundColor(color);
    }

    public void withHeaderBackgroundColor(int color)
    {
        getViewGroup(0).setBackgroundColor(color);
    }

    public void withFooterBackgroundColor(int color)
    {
        getViewGroup(2).setBackgroundColor(color);
    }

    public void withContainerBackgroundColor(int color)
    {
        mView.setBackgroundColor(color);
    }

    public void withBodyMargins(@Nullable @Dimension Integer left,
                                @Nullable @Dimension Integer right,
                                @Nullable @Dimension Integer top,
                                @Nullable @Dimension Integer bottom)
    {
        // Body margins act on the scroll container at once, unlike header and footer margins,
        // which are stored on the group; a null side is passed on to ViewHelper unchanged.
        ViewHelper.alterMargins(mScrollContainer, left, right, top, bottom);
    }

    public void withBodyMarginsRes(@Nullable @DimenRes Integer left,
                                   @Nullable @DimenRes Integer right,
                                   @Nullable @DimenRes Integer top,
                                   @Nullable @DimenRes Integer bottom)
    {
        ViewHelper.alterMarginsRes(mScrollContainer, left, right, top, bottom);
    }

    public void withHeaderMargins(@Nullable @Dimension Integer left,
                                  @Nullable @Dimension Integer right,
                                  @Nullable @Dimension Integer top,
                                  @Nullable @Dimension Integer bottom)
    {
        // Stored on the header group and applied to the layout by applyMargins in
        // onCreateComponents.
        getComponentGroup(0).withLeftMargin(left)
                            .withRightMargin(right)
                            .withTopMargin(top)
                            .withBottomMargin(bottom);
    }

    public void withFooterMargins(@Nullable @Dimension Integer left,
                                  @Nullable @Dimension Integer right,
                                  @Nullable @Dimension Integer top,
                                  @Nullable @Dimension Integer bottom)
    {
        // Stored on the footer group and applied the same way; updateFooterMargin later sets the
        // footer's bottom margin again on every scroll.
        getComponentGroup(2).withLeftMargin(left)
                            .withRightMargin(right)
                            .withTopMargin(top)
                            .withBottomMargin(bottom);
    }
    //endregion
}
