/*
 * Hosts a component screen split into four groups, tagged 0 header, 1 body, 2 footer and 3
 * informer, each bound to its own layout. onSetupContainer registers those layouts and picks a
 * scrolling or a fixed body, and onCreateComponents then inflates each group's components into its
 * layout and applies the group margins. Scroll changes in the body reach onScroll, which fades in
 * the blurred background with scroll distance and slides the floating badge out or back by scroll
 * direction. The other public methods add, remove, replace or clear components per group tag and
 * style the groups, backgrounds and overlays.
 */
package com.syrino.android.ui.fragments.component;

import static androidx.annotation.Dimension.PX;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent;
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.data.constants.HorizontalAlignmentStyle;
import com.syrino.android.extensions.BitmapUtil;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.presenters.utils.MathUtil;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.ComponentGroup;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ScrollableUI;
import com.syrino.android.ui.utils.ViewHelper;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.StickyToastView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Subclasses shape the layout by overriding canBodyScroll and shouldHeaderOverlayBody. Both are
 * read in onSetupContainer, and canBodyScroll is read again in toggleBodyTouchIntercept, so it
 * must keep returning the same value for the two to agree.
 */
public abstract class FullComponentFragment extends BaseComponentFragment implements ScrollableUI
{
    /**
     * X coordinate for every scroll call here, and also the Y target of scrollToTop.
     */
    public static final int ZERO = 0;

    //region View Bindings
    @BindView(R.id.container_layout)
    RelativeLayout mContainerLayout;

    @BindView(R.id.background_image)
    AsyncImageView mBackgroundImage;

    /**
     * Blurred copy of the background bitmap whose alpha runs from 0 to 1 with scroll position
     * while hasBlurredBackground is set.
     */
    @BindView(R.id.background_blurred_image)
    AsyncImageView mBackgroundBlurredImage;

    /**
     * Layout registered for group 0 in onSetupContainer.
     */
    @BindView(R.id.pinned_header)
    LinearLayout mPinnedHeader;

    /**
     * Layout registered for group 2 in onSetupContainer.
     */
    @BindView(R.id.pinned_footer)
    LinearLayout mPinnedFooter;

    /**
     * Layout registered for group 3 in onSetupContainer.
     */
    @BindView(R.id.pinned_informer)
    LinearLayout mPinnedInformer;

    /**
     * Layout for group 1 when canBodyScroll returns true; otherwise mFixedBody takes that role and
     * this one's scroll container is removed.
     */
    @BindView(R.id.scrolling_body)
    LinearLayout mScrollingBody;

    /**
     * Holds one view at most: setCustomBackground empties it before adding, and
     * clearCustomBackground empties it.
     */
    @BindView(R.id.custom_background)
    FrameLayout customBackground;

    /**
     * Button view that onCreateComponents binds to floatingActionButtonModel.
     */
    @BindView(R.id.floating_action_button)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.scroll_container)
    NestedScrollView mScrollContainer;

    @BindView(R.id.fixed_body)
    LinearLayout mFixedBody;

    @BindView(R.id.custom_foreground)
    FrameLayout customForeground;

    /**
     * Hidden on every onSetupContainer; only toggleShadow shows it.
     */
    @BindView(R.id.shadow)
    View shadow;

    /**
     * Badge that onScroll slides down out of place on downward scroll steps and back on upward
     * ones.
     */
    @BindView(R.id.floating_toast)
    StickyToastView mFloatingBadge;
    //endregion

    protected FloatingActionButtonModel floatingActionButtonModel = new FloatingActionButtonModel();

    /**
     * Read at click time by the body click listeners set in onSetupContainer, so assigning it
     * after setup still takes effect; safeInvoke receives null while it is unset.
     */
    public MNAction bodyClickListener;
    /**
     * Added to the vertical scroll position before the blur alpha is computed, so subclasses can
     * shift where the fade starts.
     */
    public int     scrollOffset        = 0;
    /**
     * Gate for all badge movement in onScroll; nothing moves the badge while this is false.
     */
    public boolean floatingBadgeEnabled;
    /**
     * True while the badge sits in place, false once onScroll has slid it away; onSetupContainer
     * resets it to floatingBadgeEnabled and showFloatingBadge sets it back.
     */
    public boolean floatingBadgeVisible = true;
    /**
     * Set only by withContainerBackgroundImage(Bitmap, boolean); while false, onResume and
     * onScroll leave the blurred layer's alpha alone.
     */
    public boolean hasBlurredBackground;

    //region Components
    public void addBodyComponent(BaseComponent... components)
    {
        // Appends to group 1 in argument order.
        for (BaseComponent component : components)
        {
            addComponent(1, component);
        }
    }

    public void addFooterComponent(BaseComponent... components)
    {
        for (BaseComponent component : components)
        {
            addComponent(2, component);
        }
    }

    public void addHeaderComponent(BaseComponent... components)
    {
        for (BaseComponent component : components)
        {
            addComponent(0, component);
        }
    }

    public void addInformerComponent(BaseComponent... components)
    {
        // No duplicate check and no transition; the three-argument overload skips components
        // already in group 3 or animates the change.
        this.addInformerComponent(false, null, components);
    }

    /**
     * Default true selects the scrolling body; a subclass returning false gets mFixedBody instead,
     * and badge setup, the overlay rule and touch routing follow that choice.
     */
    public boolean canBodyScroll()
    {
        return true;
    }

    @Override
    public boolean canScrollDown()
    {
        // Direction 1 asks whether content remains below the current position; canScrollUp passes
        // -1 to ask about content above.
        return mScrollContainer.canScrollVertically(1);
    }

    @Override
    public boolean canScrollUp()
    {
        return mScrollContainer.canScrollVertically(-1);
    }

    public void clearBodyComponents()
    {
        clearComponents(1);
    }

    public void clearContainerBackgroundImage()
    {
        // Drops the drawables of both background layers before ViewHelper removes the layers.
        mBackgroundImage.setImageDrawable(null);
        mBackgroundBlurredImage.setImageDrawable(null);
        ViewHelper.removeViews(mBackgroundImage, mBackgroundBlurredImage);
    }

    public void clearCustomBackground()
    {
        customBackground.removeAllViews();
    }

    public void clearFooterComponents()
    {
        clearComponents(2);
    }

    public void clearHeaderComponent()
    {
        clearComponents(0);
    }

    public void clearInformerComponents()
    {
        clearComponents(3);
    }

    @Override
    public int getLayout()
    {
        return R.layout.container_full_fragment;
    }

    public boolean isFloatingBadgeEnabled()
    {
        return this.floatingBadgeEnabled;
    }

    public boolean isWithinScrollBounds(BaseComponent component)
    {
        // False for a null component or one whose view has not been created; otherwise ViewHelper
        // decides whether the root view lies within the scroll container's vertical bounds.
        return component != null
            && component.getRootView() != null
            && ViewHelper.isViewInVerticalBound(mScrollContainer, component.getRootView());
    }

    @Override
    public void onCreateComponents(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Bound before any group is built, so the button is set up even when every group is empty.
        new FloatingActionButtonComponent(this.floatingActionButtonModel).attachRootView(this.floatingActionButton);
        // Groups: header, body, footer, informer
        for (int groupTag : new int[]{0, 1, 2, 3})
        {
            ComponentGroup componentGroup = getComponentGroup(groupTag);
            // The layout is the one createGroup registered for this tag in onSetupContainer.
            ViewGroup viewGroup = getViewGroup(groupTag);

            componentGroup.size();
            for (BaseComponent component : componentGroup)
            {
                View view = component.createView(inflater, container, savedInstanceState);
                // addView throws when a view already has a parent, so a view still attached to an
                // earlier layout is detached first.
                if (view.getParent() != null)
                {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                viewGroup.addView(view);
            }

            // Runs once per group, after all of the group's views have been added.
            componentGroup.applyMargins(viewGroup);
        }
    }
    //endregion

    //region Content Customization
    @Override
    public void onResume()
    {
        super.onResume();
        // Restores the blurred layer's alpha from the scroll position alone, without scrollOffset:
        // for a screen height of 1920, a scrollY of 480 gives 480 / 960 = 0.5.
        int y = mScrollContainer.getScrollY();
        if (this.hasBlurredBackground)
        {
            mBackgroundBlurredImage.setAlpha(MathUtil.clamp(y / (Config.getScreenHeight() / 2.0F), 0f, 1f));
        }
    }

    /**
     * x and y arrive as scroll steps (new minus old position) from the listener in
     * onSetupContainer, not as positions; overrides must call super to keep the fade and badge
     * behaviour.
     */
    @CallSuper
    public void onScroll(int x, int y)
    {
        // The offset is scrollOffset plus the current scroll position. The fade therefore follows
        // the scroll position, as in onResume.
        int offset = this.scrollOffset + mScrollContainer.getScrollY();
        if (this.hasBlurredBackground)
        {
            // Example: scrollOffset 100, scrollY 380 and screen height 1600 give 480 / 800 = 0.6;
            // beyond half a screen the clamp holds alpha at 1, and negative offsets give 0.
            mBackgroundBlurredImage.setAlpha(MathUtil.clamp(offset / (Config.getScreenHeight() / 2.0F), 0f, 1f));
        }

        if (this.floatingBadgeEnabled)
        {
            // The 15 px dead zone on each side ignores small steps: a step of 30, say from scrollY
            // 200 to 230, hides a visible badge, a step of -30 brings it back, and steps from -15
            // to 15 change nothing.
            if (y > 15 && this.floatingBadgeVisible)
            {
                // Cleared before the animation starts, so further downward steps do not restart
                // it.
                this.floatingBadgeVisible = false;

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloatingBadge.getLayoutParams();

                // Moves the badge down by its own height plus its bottom margin, e.g. 120 + 24 =
                // 144 px, on an accelerating curve.
                mFloatingBadge.animate()
                    .translationY(mFloatingBadge.getHeight() + params.bottomMargin)
                    .setInterpolator(new AccelerateInterpolator(2))
                    .start();
            }
            else if (y < -15)
            {
                this.showFloatingBadge();
            }
        }
    }

    /**
     * Hook for touches on the scroll container, wired in onSetupContainer; the default returns
     * false and does not handle the event.
     */
    public boolean onScrollTouch(MotionEvent event)
    {
        return false;
    }

    @Override
    public void onSetupContainer()
    {
        // The header group is registered first, and the shadow starts hidden on every setup.
        createGroup(0, mPinnedHeader);

        toggleShadow(false);

        // Only one body layout stays in the hierarchy; the other is removed so group 1 maps to a
        // single view.
        if (canBodyScroll())
        {
            ViewHelper.removeViews(mFixedBody);
            ViewHelper.showViews(mScrollContainer);
            createGroup(1, mScrollingBody);

            if (shouldHeaderOverlayBody())
            {
                // Dropping the BELOW rule lets the body start at the top of the container, under
                // the header, instead of below it.
                ViewKt.removeRelativeLayoutRule(mScrollContainer, RelativeLayout.BELOW);
            }

            // Badge visibility and the tracking flag both follow floatingBadgeEnabled as it stands
            // here; setShouldShowFloatingBadge updates them afterwards.
            ViewHelper.toggleViews(this.floatingBadgeEnabled, mFloatingBadge);
            this.floatingBadgeVisible = this.floatingBadgeEnabled;

            mScrollingBody.setOnClickListener(v -> MNCallback.safeInvoke(this.bodyClickListener));
        }
        else
        {
            ViewHelper.removeViews(mScrollContainer);
            ViewHelper.showViews(mFixedBody);
            createGroup(1, mFixedBody);
            // The fixed body gets the same click handling as the scrolling one.
            mFixedBody.setOnClickListener(v -> MNCallback.safeInvoke(this.bodyClickListener));

            if (shouldHeaderOverlayBody())
            {
                ViewKt.removeRelativeLayoutRule(mFixedBody, RelativeLayout.BELOW);
            }
        }

        // Informer and footer are pinned groups and are registered the same way whichever body was
        // chosen.
        createGroup(3, mPinnedInformer);
        createGroup(2, mPinnedFooter);

        // NestedScrollView reports absolute positions, so the listener passes differences: a move
        // from 200 to 230 arrives in onScroll as y = 30.
        mScrollContainer.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener)(v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScroll(scrollX - oldScrollX, scrollY - oldScrollY));
        ViewHelper.setOnTouchToViews((view, event) -> onScrollTouch(event), mScrollContainer);
    }
    //endregion

    //region Add, Remove, Edit Container Components
    public void removeBodyComponent(BaseComponent component)
    {
        removeComponent(1, component);
    }

    public void removeFooterComponent(BaseComponent component)
    {
        removeComponent(2, component);
    }

    public void removeHeaderComponent(BaseComponent component)
    {
        removeComponent(0, component);
    }

    public void removeInformerComponent(BaseComponent component)
    {
        removeComponent(3, component);
    }

    public void replaceBodyComponent(BaseComponent target, BaseComponent... components)
    {
        replaceComponent(1, target, components);
    }

    public void replaceFooterComponent(BaseComponent target, BaseComponent... components)
    {
        replaceComponent(2, target, components);
    }

    public void replaceHeaderComponent(BaseComponent target, BaseComponent... components)
    {
        replaceComponent(0, target, components);
    }

    public void replaceInformerComponent(BaseComponent target, BaseComponent... component)
    {
        replaceComponent(3, target, component);
    }
    //endregion

    @Override
    public void scrollToBottom()
    {
        // Jumps without animation; NestedScrollView clamps the target, the container layout's
        // bottom edge, to its scroll range.
        mScrollContainer.scrollTo(ZERO, mContainerLayout.getBottom());
    }

    public void scrollToComponent(BaseComponent component, boolean top)
    {
        // Does nothing for a null component or one without a created view.
        if (component == null || component.getRootView() == null)
        {
            return;
        }

        View view = component.getRootView();
        // Top and bottom edges are taken relative to the view's parent and used directly as the
        // scroll Y; unlike scrollToTop and scrollToBottom the move is animated.
        int activeY = top ? view.getTop() : view.getBottom();

        mScrollContainer.smoothScrollTo(ZERO, activeY);
    }

    @Override
    public void scrollToTop()
    {
        mScrollContainer.scrollTo(ZERO, ZERO);
    }

    @Override
    public void scrollToView(@NotNull View mTarget)
    {
        ViewHelper.scrollToView(mScrollContainer, mTarget);
    }

    @Override
    public void setBackgroundColor(@ColorInt int backgroundColor)
    {
        // Colors the container layout, whereas withContainerBackgroundColor colors the fragment's
        // root view mView.
        mContainerLayout.setBackgroundColor(backgroundColor);
    }

    public void setBackgroundColorRes(@ColorRes int colorResId)
    {
        setBackgroundColor(resolveColor(colorResId));
    }

    public void setBodyClickListener(MNAction action)
    {
        this.bodyClickListener = action;
    }

    public void setCustomBackground(View view, @Dimension(unit = PX) int width, @Dimension(unit = PX) int height)
    {
        // Replaces any earlier custom background, so the layer holds one view at a time, sized in
        // pixels.
        this.customBackground.removeAllViews();
        this.customBackground.addView(view, width, height);
    }

    public void setCustomForeground(View view, @Dimension(unit = PX) int width, @Dimension(unit = PX) int height)
    {
        // Same one-view replacement as setCustomBackground, on the foreground layer.
        this.customForeground.removeAllViews();
        this.customForeground.addView(view, width, height);
    }

    public StickyToastView getFloatingBadge()
    {
        return mFloatingBadge;
    }

    public void setFloatingBadgeClickListener(View.OnClickListener listener)
    {
        mFloatingBadge.setOnClickListener(listener);
    }

    public void setFloatingBadgeIcon(@DrawableRes int resId)
    {
        mFloatingBadge.setRightIcon(resId);
    }

    public void setFloatingBadgeTitle(String title)
    {
        mFloatingBadge.setTitle(title);
    }

    public void setFloatingBadgeTitle(@StringRes int resId)
    {
        mFloatingBadge.setTitle(resolveString(resId));
    }

    public void setShouldShowFloatingBadge(boolean showBadge)
    {
        // Toggles the badge view and, when enabling while the badge is slid away, animates it
        // back; disabling leaves floatingBadgeVisible as it is.
        this.floatingBadgeEnabled = showBadge;

        ViewHelper.toggleViews(showBadge, mFloatingBadge);

        if (showBadge && !this.floatingBadgeVisible)
        {
            this.showFloatingBadge();
        }
    }

    public boolean shouldHeaderOverlayBody()
    {
        return false;
    }

    public void toggleBodyTouchIntercept(Boolean allow)
    {
        // allow true lets the body's parents intercept touches again and false stops them through
        // requestDisallowInterceptTouchEvent; the Boolean is unboxed, so it must not be null.
        if (canBodyScroll())
        {
            mScrollContainer.requestDisallowInterceptTouchEvent(!allow);
        }
        else
        {
            mFixedBody.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    public void toggleShadow(boolean showShadow)
    {
        ViewHelper.toggleViews(showShadow, shadow);
    }

    public void withBodyBackgroundColor(@ColorInt int backgroundColor)
    {
        // Goes through getViewGroup(1), so it colors whichever body layout onSetupContainer
        // registered.
        getViewGroup(1).setBackgroundColor(backgroundColor);
    }

    public void withBodyBackgroundColorRes(@ColorRes int backgroundColorRes)
    {
        withBodyBackgroundColor(resolveColor(backgroundColorRes));
    }

    public void withBodyCenterGravity()
    {
        // Sets gravity on mFixedBody, the layout that holds the body when canBodyScroll returns
        // false.
        mFixedBody.setGravity(Gravity.CENTER);
    }

    public void withBodyMargins(@Nullable @Dimension Integer left,
                                @Nullable @Dimension Integer right,
                                @Nullable @Dimension Integer top,
                                @Nullable @Dimension Integer bottom)
    {
        // Values are pixels handed to group 1's ComponentGroup chain; null sides are passed
        // through as null.
        getComponentGroup(1)
            .withLeftMargin(left)
            .withRightMargin(right)
            .withTopMargin(top)
            .withBottomMargin(bottom);
    }

    public void withBodyMargins(@Nullable @Dimension Integer margin)
    {
        // One value, possibly null, for all four sides.
        withBodyMargins(margin, margin, margin, margin);
    }

    public void withBodyMarginsRes(@Nullable @DimenRes Integer left,
                                   @Nullable @DimenRes Integer right,
                                   @Nullable @DimenRes Integer top,
                                   @Nullable @DimenRes Integer bottom)
    {
        // Each non-null side is a dimension resource id turned into pixels by resolveDimen; a null
        // side stays null.
        Integer leftPx = left == null ? null : Integer.valueOf(resolveDimen(left.intValue()));
        Integer rightPx = right == null ? null : Integer.valueOf(resolveDimen(right.intValue()));
        Integer topPx = top == null ? null : Integer.valueOf(resolveDimen(top.intValue()));
        Integer bottomPx = bottom == null ? null : Integer.valueOf(resolveDimen(bottom.intValue()));

        getComponentGroup(1)
            .withLeftMargin(leftPx)
            .withRightMargin(rightPx)
            .withTopMargin(topPx)
            .withBottomMargin(bottomPx);
    }

    public void withBodyMarginsRes(@Nullable @DimenRes Integer margin)
    {
        withBodyMarginsRes(margin, margin, margin, margin);
    }

    public void withContainerBackgroundColor(@ColorInt int backgroundColor)
    {
        // Colors the fragment's root view, not the container layout that setBackgroundColor
        // colors.
        mView.setBackgroundColor(backgroundColor);
    }

    public void withContainerBackgroundColorRes(@ColorRes int backgroundColorRes)
    {
        withContainerBackgroundColor(resolveColor(backgroundColorRes));
    }

    public void withContainerBackgroundImage(String fileUrl)
    {
        // A URL image gets no blurred copy here, so the blurred layer is removed.
        mBackgroundImage.load(fileUrl);
        ViewHelper.removeViews(mBackgroundBlurredImage);
    }

    public void withContainerBackgroundImage(Bitmap image)
    {
        this.withContainerBackgroundImage(image, false);
    }

    public void withContainerBackgroundImage(Bitmap image, boolean hasBlurredBackground)
    {
        // Nothing changes, hasBlurredBackground included, when BitmapUtil.isSafeToUse rejects the
        // bitmap.
        if (BitmapUtil.isSafeToUse(image))
        {
            mBackgroundImage.setImageBitmap(image);

            this.hasBlurredBackground = hasBlurredBackground;
            if (hasBlurredBackground)
            {
                ViewHelper.showViews(mBackgroundBlurredImage);
                // The blurred layer is shown and prepared by fadeInSetup before it gets its
                // bitmap; after that its alpha follows scrolling. requireContext requires the
                // fragment to be attached.
                AnimationHelper.fadeInSetup(mBackgroundBlurredImage);

                mBackgroundBlurredImage.setImageBitmap(BitmapUtil.blur(image, requireContext()));
            }
            else
            {
                ViewHelper.removeViews(mBackgroundBlurredImage);
            }
        }
    }

    public void withContainerBackgroundTint(@ColorInt int color)
    {
        // The same tint goes to both layers, so the blurred one matches the sharp one as it fades
        // in.
        mBackgroundImage.setColorFilter(color);
        mBackgroundBlurredImage.setColorFilter(color);
    }

    public void withContainerBackgroundTintRes(@ColorRes int backgroundTintColorRes)
    {
        withContainerBackgroundTint(resolveColor(backgroundTintColorRes));
    }

    public void withFooterBackgroundColor(@ColorInt int backgroundColor)
    {
        getViewGroup(2).setBackgroundColor(backgroundColor);
    }

    public void withFooterMargins(@Nullable @Dimension Integer left,
                                  @Nullable @Dimension Integer right,
                                  @Nullable @Dimension Integer top,
                                  @Nullable @Dimension Integer bottom)
    {
        getComponentGroup(2)
            .withLeftMargin(left)
            .withRightMargin(right)
            .withTopMargin(top)
            .withBottomMargin(bottom);
    }

    public void withFooterMarginsRes(@Nullable @DimenRes Integer left,
                                     @Nullable @DimenRes Integer right,
                                     @Nullable @DimenRes Integer top,
                                     @Nullable @DimenRes Integer bottom)
    {
        Integer leftPx = left == null ? null : Integer.valueOf(resolveDimen(left.intValue()));
        Integer rightPx = right == null ? null : Integer.valueOf(resolveDimen(right.intValue()));
        Integer topPx = top == null ? null : Integer.valueOf(resolveDimen(top.intValue()));
        Integer bottomPx = bottom == null ? null : Integer.valueOf(resolveDimen(bottom.intValue()));

        getComponentGroup(2)
            .withLeftMargin(leftPx)
            .withRightMargin(rightPx)
            .withTopMargin(topPx)
            .withBottomMargin(bottomPx);
    }

    public void withHeaderBackgroundColor(@ColorInt int colorResId)
    {
        getViewGroup(0).setBackgroundColor(colorResId);
    }

    public void withHeaderHorizontalCenterGravity()
    {
        LinearLayout.LayoutParams childLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
    }

    public void withHeaderMargins(@Nullable @Dimension Integer left,
                                  @Nullable @Dimension Integer right,
                                  @Nullable @Dimension Integer top,
                                  @Nullable @Dimension Integer bottom)
    {
        getComponentGroup(0)
            .withLeftMargin(left)
            .withRightMargin(right)
            .withTopMargin(top)
            .withBottomMargin(bottom);
    }

    public void withInformerBackgroundColor(@ColorInt int backgroundColor)
    {
        getViewGroup(3).setBackgroundColor(backgroundColor);
    }

    public void withInformerHorizontalAlignment(@HorizontalAlignmentStyle int alignmentStyle)
    {
        // Maps the style constant to Gravity flags through HorizontalAlignmentStyle and applies
        // them to how the informer layout places its children.
        mPinnedInformer.setHorizontalGravity(HorizontalAlignmentStyle.Companion.mapStyleToGravity(alignmentStyle));
    }

    public void withInformerMargins(@Nullable @Dimension Integer left,
                                    @Nullable @Dimension Integer right,
                                    @Nullable @Dimension Integer top,
                                    @Nullable @Dimension Integer bottom)
    {
        getComponentGroup(3)
            .withLeftMargin(left)
            .withRightMargin(right)
            .withTopMargin(top)
            .withBottomMargin(bottom);
    }

    public void withInformerMarginsRes(@Nullable @DimenRes Integer left,
                                       @Nullable @DimenRes Integer right,
                                       @Nullable @DimenRes Integer top,
                                       @Nullable @DimenRes Integer bottom)
    {
        Integer leftPx = left == null ? null : Integer.valueOf(resolveDimen(left.intValue()));
        Integer rightPx = right == null ? null : Integer.valueOf(resolveDimen(right.intValue()));
        Integer topPx = top == null ? null : Integer.valueOf(resolveDimen(top.intValue()));
        Integer bottomPx = bottom == null ? null : Integer.valueOf(resolveDimen(bottom.intValue()));

        getComponentGroup(3)
            .withLeftMargin(leftPx)
            .withRightMargin(rightPx)
            .withTopMargin(topPx)
            .withBottomMargin(bottomPx);
    }

    public void addInformerComponent(boolean onlyNew, BaseComponent... components)
    {
        addInformerComponent(onlyNew, null, components);
    }

    public void addInformerComponent(boolean onlyNew, Transition transition, BaseComponent... components)
    {
        // With onlyNew, each component already in group 3 is skipped on its own, so a mixed list
        // adds just the new ones.
        ComponentGroup group = getComponentGroup(3);
        for (BaseComponent component : components)
        {
            boolean containsComponent = group.containsComponent(component);
            if (onlyNew && containsComponent)
            {
                continue;
            }

            if (transition != null)
            {
                // beginDelayedTransition starts on the root view before each add, so the layout
                // change that follows is animated with the given transition.
                TransitionManager.beginDelayedTransition((ViewGroup) HackUtil.magicCast(getRootView()), transition);
            }

            addComponent(3, component);
        }
    }

    public final void showFloatingBadge()
    {
        // The guard keeps repeated calls from restarting the slide, which returns the badge to
        // translation 0 on a decelerating curve.
        if (!this.floatingBadgeVisible)
        {
            this.floatingBadgeVisible = true;

            mFloatingBadge.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2))
                .start();
        }
    }

    public void replaceBodyComponent(BaseComponent target, List<BaseComponent> components)
    {
        replaceComponent(1, target, components);
    }

    @Override
    public void setBackgroundColor(MNColor mnColor)
    {
        // Resolves the color against this fragment through mnColor.get before coloring the
        // container layout.
        mContainerLayout.setBackgroundColor(mnColor.get(this));
    }
}
