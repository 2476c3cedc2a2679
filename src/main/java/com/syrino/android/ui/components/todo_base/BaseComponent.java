/*
 * Ties a model to an Android view: a component inflates or adopts a root view, binds it once, and
 * redraws it whenever the model reports a change. setupView connects the model's dirty, busy,
 * enabled, alpha, visibility, animation, property and focus handlers to the component's hooks. A
 * model change therefore flows through renderAndPopulate, which applies margins, padding, scale
 * and size before the subclass's onRenderLayout, then runs onPopulateView and reapplies alpha,
 * visibility and spinner state. A LifecycleRegistry tracks the component as INITIALIZED, CREATED
 * after setup and STARTED while the root view is attached. Click and long-click views are
 * remembered weakly and routed through one dispatch that checks the model's enabled flag, and the
 * chainable builders record margin and padding values for every later render.
 */
package com.syrino.android.ui.components.todo_base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.component.HeightAdjustableModel;
import com.syrino.android.app.component.HorizontallyAdjustableModel;
import com.syrino.android.app.component.WidthAdjustableModel;
import com.syrino.android.app.managers.Config;
import com.syrino.android.app.models.dimensions.MNDimen;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.extensions.ViewKt;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.adapters.holders.ComponentViewHolder;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * This is the base class of a very simple layout encapsulation system.  The end result of this is that we can encapsulate
 * representation of data objects as full components.
 * <p>
 * Generally speaking the lifecycle of a component should be:
 * <p>
 * 1. Call constructor with the model of the component.
 * 2. Attach the root view using {@link #attachRootView} or create it using {@link #createView}.
 * 3. {@link #onPopulateView} is called whenever the view is populated with the model's data.
 */
public abstract class BaseComponent<C extends BaseComponent, M extends BaseComponentModel> implements SubscriptionHandler
{
    /**
     * The model this component draws; it is fixed for the component's life, and setupView attaches
     * this component's handlers to it.
     */
    public final M model;
    /**
     * Owned by this component and returned by getLifecycle; its state becomes INITIALIZED in the
     * constructor, CREATED at the end of setupView and on detach, and STARTED on attach.
     */
    public final LifecycleRegistry lifecycleRegistry;

    /**
     * Null until createView inflates it or attachRootView supplies it; most view work checks
     * hasRootView or isLayoutInitialized first and does nothing while it is null.
     */
    public View rootView;
    /**
     * Set by createView or attachRootView and not created anywhere else in this class.
     */
    protected LayoutInflater mInflater;
    /**
     * Read at click time by invokeClickListener, so replacing it takes effect without rebinding
     * the views.
     */
    public MNConsumer<? super C> onClickListener;
    /**
     * Posted to the root view after each renderAndPopulate, once the layout is initialized.
     */
    public MNConsumer<C> onRenderCompleteListener;
    /**
     * Set from ButterKnife.bind on the first setup only.
     */
    protected Unbinder mUnbinder;
    /**
     * Stored by createView; the one- and two-argument createView overloads pass a new empty
     * Bundle.
     */
    protected Bundle mSavedInstanceState;
    /**
     * Held weakly so the component does not keep its handler alive; getSubscriptionContext falls
     * back once the referent is collected.
     */
    public WeakReference<SubscriptionHandler> subscriptionContext;
    /**
     * Set by setupView after the one-time binding; it stays true even if rootView is later set to
     * null, which is why isLayoutInitialized also checks the view.
     */
    public boolean layoutInitialized;
    /**
     * Read only when attachViewClickListener runs, so it must be set before setupView to keep the
     * root view from being wired for clicks.
     */
    public boolean skipAttachingClickListeners = false;
    /**
     * Same rule as the click flag, for long-click wiring.
     */
    public boolean skipAttachingLongClickListeners = false;

    /**
     * Null means no value was given for that side, and applyMargins then passes null for it. Each
     * non-null value is resolved against this component on every render, so margins set before the
     * view exists are applied once it is initialized.
     */
    public MNDimen leftMargin = null;
    public MNDimen rightMargin = null;
    public MNDimen topMargin = null;
    public MNDimen bottomMargin = null;

    /**
     * Follow the same rules as the margin fields and are applied by applyPadding.
     */
    public MNDimen leftPadding = null;
    public MNDimen rightPadding = null;
    public MNDimen topPadding = null;
    public MNDimen bottomPadding = null;

    /**
     * Each listener receives true when the root view is attached and false when it is detached, in
     * the order the listeners were added.
     */
    public final ArrayList<MNConsumer<Boolean>> viewAttachedListeners = new ArrayList<>();

    public BaseComponent(@NonNull M model) {
        this.model = model;
        // The component itself is the registry's owner, which is why getLifecycle returns this
        // registry.
        lifecycleRegistry = new LifecycleRegistry(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.INITIALIZED);
    }

    /**
     * Weak references let the views be collected without these lists holding them; entries whose
     * view is gone are skipped when click listeners are rebound.
     */
    public final ArrayList<WeakReference<View>> clickViews = new ArrayList<>();
    public final ArrayList<WeakReference<View>> longClickViews = new ArrayList<>();

    public final void setupView() {
        // Once layoutInitialized is true, a later call, even with a different root view, only
        // signals attachment: binding, click wiring and onInitializeLayout do not run again.
        if(!layoutInitialized) {
            // Only Perform View binding the first time...
            mUnbinder = ButterKnife.bind(this, rootView);
            attachViewClickListener(rootView);
            attachViewLongClickListener(rootView);
            // Signals attachment (STARTED and listeners with true) before the subclass hook, even
            // though the view may not be in a window yet.
            onComponentViewAttached();
            onInitializeLayout(rootView);
            layoutInitialized = true;
            // Added only on the first setup, so repeated setupView calls do not stack listeners;
            // later attaches and detaches of the same view drive the lifecycle from here.
            rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
            {
                @Override
                public void onViewAttachedToWindow(View v) {
                    onComponentViewAttached();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    onComponentViewDetached();
                }
            });

        } else {
            // If it's been initialized, that means we are just attaching it to the root view again
            onComponentViewAttached();
        }
        // Runs on every setup, so the model's handlers are reset before this component's are
        // registered again rather than added on top of those from a previous call.
        BaseComponentModel<?> model = this.model;
        model.resetAllHandlers();
        // Any dirty signal, whatever its flag, triggers a full render and populate.
        model.addOnDirtyHandler(isDirty -> renderAndPopulate());
        model.addOnBusyHandler(this::onShowSpinner);
        model.addOnEnabledHandler(this::onEnableChanged);
        model.addOnAlphaChangedHandler(this::onAlphaChanged);
        // Only the three View visibility constants are handled; any other flag is ignored.
        model.addOnVisibilityChangedHandler(visibilityFlag -> {
            switch (visibilityFlag) {
                case View.VISIBLE:
                    onVisibilityShown();
                    break;
                case View.INVISIBLE:
                    onVisibilityHidden();
                    break;
                case View.GONE:
                    onVisibilityGone();
                    break;
                default:
                    break;
            }
        });
        model.addOnAnimationChangedHandler(this::onAnimationChanged);
        model.addOnPropertyChangedHandler(this::onPropertyChanged);
        model.addOnRequestFocusHandler(this::onFocusRequested);
        // Leaves the state at CREATED even though onComponentViewAttached set STARTED above; the
        // attach listener sets STARTED again when the root view reaches a window.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    /**
     * A listener added after attachment is not called for the current state; it only sees later
     * attach and detach events.
     */
    public C addViewAttachedListener(MNConsumer<Boolean> listener) {
        viewAttachedListeners.add(listener);
        return (C) this;
    }

    /**
     * Subclass hook called last in renderLayout, after margins, padding, scale and size are
     * applied, and only when the layout is initialized.
     */
    public abstract void onRenderLayout();

    /**
     * Sets the root view's layout-params gravity from the model's horizontal anchor; renderLayout
     * calls this only when the model is both width adjustable and horizontally adjustable.
     */
    public void onApplyHorizontalAdjustment(HorizontallyAdjustableModel horizontallyAdjustable) {
        ViewKt.setLayoutParamsGravity(
                getRootView(),
                horizontallyAdjustable.getHorizontalAnchor().getGravity()
        );
    }

    /**
     * An empty width falls back to MATCH_PARENT, and an empty minimum resets to 0 so a minimum
     * from an earlier render does not linger; for example, a model whose width was set and then
     * emptied fills its parent again on the next render.
     */
    public void onApplyWidthAdjustment(WidthAdjustableModel widthAdjustableModel) {
        if(widthAdjustableModel.getWidth().isNotEmpty()) {
            ViewKt.setLayoutParamsWidth(
                    rootView,
                    widthAdjustableModel.getWidth().get(this)
            );
        } else {
            ViewKt.setLayoutParamsWidth(
                    rootView,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        if(widthAdjustableModel.getMinimumWidth().isNotEmpty()) {
            rootView.setMinimumWidth(widthAdjustableModel.getMinimumWidth().get(this));
        } else {
            rootView.setMinimumWidth(0);
        }
    }

    /**
     * Mirrors onApplyWidthAdjustment, except that an empty height falls back to WRAP_CONTENT
     * rather than MATCH_PARENT.
     */
    public void onApplyHeightAdjustment(HeightAdjustableModel heightAdjustableModel) {
        if(heightAdjustableModel.getHeight().isNotEmpty()) {
            ViewKt.setLayoutParamsHeight(
                    rootView,
                    heightAdjustableModel.getHeight().get(this)
            );
        } else {
            ViewKt.setLayoutParamsHeight(
                    rootView,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        if(heightAdjustableModel.getMinimumHeight().isNotEmpty()) {
            rootView.setMinimumHeight(heightAdjustableModel.getMinimumHeight().get(this));
        } else {
            rootView.setMinimumHeight(0);
        }
    }

    /**
     * Subclass hook for filling views from the model; populateView calls it only when
     * layoutInitialized is true, before alpha, visibility and spinner state are reapplied.
     */
    public abstract void onPopulateView();

    /**
     * Getter for the layout resource used to inflate the base root layout.
     */
    @LayoutRes
    public abstract int getLayoutResource();

    /**
     * Called the first time a root view is set up for this component.
     */
    public abstract void onInitializeLayout(@NonNull View rootView);

    public final boolean hasRootView() {
        return rootView != null;
    }

    public final boolean hasInflater() {
        return mInflater != null;
    }

    /**
     * @return The root view of the layout after being initialized.
     */
    public final View getRootView() {
        return rootView;
    }

    /**
     * Requires both the flag and a root view, so it is false before setup and after rootView is
     * cleared.
     */
    public final boolean isLayoutInitialized() {
        return layoutInitialized && rootView != null;
    }

    public final LayoutInflater getInflater() {
        return mInflater;
    }

    public SubscriptionHandler getSubscriptionContext() {
        // Falls back to the current fragment when no subscription context has been attached
        if (hasSubscriptionContext()) {
            return this.subscriptionContext.get();
        }
        return FragmentNavigator.getCurrentFragment();
    }

    @Override
    public boolean isViewAvailable() {
        // True only while the root view exists and is attached to a window, so a view that is
        // inflated but not shown counts as unavailable.
        return rootView != null && rootView.isAttachedToWindow();
    }

    @NotNull
    @Override
    public Context getViewContext() {
        if (hasRootView()) {
            return getRootView().getContext();
        }

        // In debug builds a missing root view fails fast with an exception; other builds fall back
        // to the current fragment's context, then to the application context.
        if (Config.isDebug())
            throw new NullPointerException(String.format("Trying to access %s's Context before it has a Root View!", getClass().getSimpleName()));

        MBFragment currentFragment = FragmentNavigator.getCurrentFragment();
        return currentFragment != null ?
                currentFragment.getViewContext() :
                MBApplication.getContext();
    }

    @NonNull
    @NotNull
    @Override
    public Lifecycle getLifecycle() {
        // The same registry that setupView and the attach and detach hooks move between states.
        return lifecycleRegistry;
    }

    public ThemeData getThemeContext(){
        // Delegates to the model; the component keeps no theme of its own.
        return model.getThemeContext();
    }

    /**
     * Subclasses can override to provide additional initialization but must call the super implementation.
     */
    @CallSuper
    public void onComponentViewAttached() {
        // Called both from setupView and from the attach-state listener, so it can run more than
        // once for a single attachment, and listeners may receive true repeatedly.
        lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
        for (MNConsumer<Boolean> listener : viewAttachedListeners) {
            listener.accept(true);
        }
    }

    @CallSuper
    public void onComponentViewDetached() {
        // Returns to CREATED rather than DESTROYED, so the component can be attached again and
        // move back to STARTED.
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        for (MNConsumer<Boolean> listener : viewAttachedListeners) {
            listener.accept(false);
        }
    }

    /**
     * Creates the view space that will be associated with the component.
     */
    public View createView(LayoutInflater inflater) {
        // Delegates with no container, so the inflated layout params are not resolved against a
        // parent.
        return createView(inflater, null);
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Delegates with a new empty Bundle as the saved state.
        return createView(inflater, container, new Bundle());
    }

    /**
     * Creates a physical representation to the component, can set a view group if the layout params are important to the component.
     */
    public View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        this.mInflater = inflater;
        this.mSavedInstanceState = savedInstanceState;

        // An existing root view is reused, so calling createView again does not inflate a second
        // view; inflation passes attachToRoot false, so the container only supplies layout params
        // and the caller must add the view itself.
        if (!hasRootView()) {
            rootView = mInflater.inflate(getLayoutResource(), viewGroup, false);
        }
        setupView();
        return rootView;
    }

    /**
     * Any property change, whatever its name, triggers a full render and populate.
     */
    public void onPropertyChanged(@NotNull String property) {
        renderAndPopulate();
    }

    /**
     * Attaches an existing view as the root view of this component.
     */
    public final C attachRootView(@NonNull View rootView) {
        // Builds an inflater from the view's own context and runs setupView through the
        // two-argument overload.
        attachRootView(rootView, LayoutInflater.from(rootView.getContext()));
        return (C) this;
    }

    public C attachSubscriptionContext(SubscriptionHandler subscriptionHandler) {
        // Replaces any earlier context; the new handler is held weakly.
        this.subscriptionContext = new WeakReference<>(subscriptionHandler);
        return (C) this;
    }

    public boolean hasSubscriptionContext() {
        // Checks both that a reference exists and that its handler has not been collected.
        return this.subscriptionContext != null && this.subscriptionContext.get() != null;
    }

    @kotlin.Deprecated(message = "Use click listener hooks in model instead")
    public C setOnClickListener(MNConsumer<? super C> listener) {
        // Rebinds every remembered click view that is still alive to the shared dispatch; the
        // listener is stored afterwards, which works because the dispatch reads the field at click
        // time.
        for (WeakReference<View> viewReference : clickViews) {
            View view = viewReference.get();
            if (view != null) {
                // Clicks go through invokeClickListener with forceInvoke false, so a disabled
                // model blocks them.
                ViewHelper.setOnClickToViews(v -> {
                    invokeClickListener(false);
                }, view);
            }
        }
        this.onClickListener = listener;
        return (C) this;
    }

    /**
     * Add another view that could invoke the click behavior for this component
     */
    public final void attachViewClickListener(View ... views) {
        // The list is cleared on every call, so only the views from the latest call are
        // remembered; click listeners already set on earlier views are not removed here.
        clickViews.clear();
        // With skipping on, the list stays empty and no view is wired.
        if (skipAttachingClickListeners) {
            return;
        }
        for (View view : views) {
            clickViews.add(new WeakReference<>(view));
        }
        // Passes the current listener through setOnClickListener, which wires the newly recorded
        // views.
        setOnClickListener(onClickListener);
    }

    public final void attachViewLongClickListener(View ... views) {
        // Same clearing and skipping rules as attachViewClickListener; null views are skipped and
        // not recorded.
        longClickViews.clear();
        if (skipAttachingLongClickListeners) {
            return;
        }
        for (View view : views) {
            WeakReference<View> viewReference = new WeakReference<>(view);
            if (view != null) {
                view.setOnLongClickListener(v -> {
                    invokeLongClickListener(false);
                    // Returning true consumes the long press, so Android does not also deliver a
                    // click for it.
                    return true;
                });
                longClickViews.add(viewReference);
            }
        }
    }

    /**
     * Child adapters may want to remove the click listener from the root view when the click listener is moved to some other
     * control inside the layout.
     */
    public final void detachRootViewClickListener() {
        // Removes only the root view's click listener; other views in clickViews keep theirs and
        // stay in the list.
        if (hasRootView()) {
            getRootView().setOnClickListener(null);
        }
    }

    public final void detachRootViewLongClickListener() {
        if (hasRootView()) {
            getRootView().setOnLongClickListener(null);
        }
    }

    public C setOnRenderComplete(MNConsumer<C> onRenderComplete) {
        // Replaces any earlier listener; only one is kept.
        this.onRenderCompleteListener = onRenderComplete;
        return (C) this;
    }

    /**
     * Dispatch method to invoke an on click event that should be triggered.
     */
    public final void invokeClickListener(boolean forceInvoke) {
        // forceInvoke skips the enabled check; otherwise a disabled model drops the click. The
        // subclass onClick hook runs first, then the external listener, then the model's click
        // signal.
        if (forceInvoke || shouldInvokeOnClick()) {
            onClick();
            MNCallback.safeInvoke(onClickListener, (C) this);
            model.signalClick();
        }
    }

    public boolean shouldInvokeOnClick() {
        return model.isEnabled();
    }

    /**
     * Uses the same enabled check as clicks but does not call onClickListener; only the
     * onLongClick hook and the model's long-click signal run.
     */
    public final void invokeLongClickListener(boolean forceInvoke) {
        if (forceInvoke || shouldInvokeOnClick()) {
            onLongClick();
            model.signalLongClick();
        }
    }

    /**
     * To reduce clutter and requirements for encapsulated views i.e. those that may be drawn or statically added as in a {@link MBFragment}
     * we provide an override for this method rather than requiring subclasses always invoke the method directly.
     */
    public void onClick() {

    }

    /**
     * Empty by default; subclasses override it to react to a permitted long click.
     */
    public void onLongClick() {

    }

    /**
     * Attaches the given view as the root view using the given inflater and sets it up.
     */
    public final void attachRootView(@NonNull View rootView, LayoutInflater mInflater) {
        // Sets the inflater and view before setupView, because setupView binds and wires rootView.
        this.mInflater = mInflater;
        this.rootView = rootView;
        setupView();
    }

    @kotlin.Deprecated(message = "Use request focus method in component model instead")
    public C requestFocus() {
        // Does nothing before the layout is initialized, but still returns this for chaining.
        if (isLayoutInitialized()) {
            rootView.requestFocus();
        }
        return (C) this;
    }

    /**
     * Renders and populates the layout, then posts the on render complete listener if it's set.
     */
    public void renderAndPopulate() {
        // Both steps do no view work until the layout is initialized, but populateView still marks
        // the model clean.
        renderLayout();
        populateView();
        if (isLayoutInitialized()) {
            // Posting defers the listener to a later pass of the root view's message queue, after
            // this render call has returned.
            rootView.post(() -> {
                MNCallback.safeInvoke(onRenderCompleteListener, (C) this);
            });
        }
    }

    /**
     * Invoked when the view is ready to be layed out, will dispatch the correct callbacks as well as child classes.
     */
    public void renderLayout() {
        // Without an initialized layout nothing is drawn here; margins, padding and size wait for
        // a later render.
        if (!layoutInitialized) {
            return;
        }
        applyMargins();
        applyPadding();

        // Scale is written only when it differs; for example, a ratio of 0.5 against a current
        // scaleY of 1 sets 0.5, while a repeat render with 0.5 leaves the view alone.
        if (getRootView().getScaleY() != model.getExpansionRatio()) {
            getRootView().setScaleY(model.getExpansionRatio());
        }

        // Height is applied before width, and horizontal anchoring only for models that are width
        // adjustable as well.
        if (model instanceof HeightAdjustableModel) {
            onApplyHeightAdjustment((HeightAdjustableModel) model);
        }
        if (model instanceof WidthAdjustableModel) {
            onApplyWidthAdjustment((WidthAdjustableModel) model);
            if (model instanceof HorizontallyAdjustableModel) {
                onApplyHorizontalAdjustment((HorizontallyAdjustableModel) model);
            }
        }

        onRenderLayout();
    }

    /**
     * Populate the layout with module specific data and handle
     * visibility, transparency and busy states.
     */
    /**
     * Shows, hides or removes the root view as the model's visibility flag says.
     */
    public void showOrHideElementFromModel() {
        // Same mapping as the visibility handler registered in setupView; flags other than
        // VISIBLE, INVISIBLE and GONE are ignored.
        switch (model.getVisibilityFlag()) {
            case View.VISIBLE:
                onVisibilityShown();
                break;
            case View.INVISIBLE:
                onVisibilityHidden();
                break;
            case View.GONE:
                onVisibilityGone();
                break;
            default:
                break;
        }
    }

    /**
     * Alpha, visibility and busy state are reapplied from the model after onPopulateView, so they
     * follow the model even if the subclass hook changed them.
     */
    public void populateView() {
        if (layoutInitialized) {
            onPopulateView();
            onAlphaChanged(model.getTransparency());
            switch (model.getVisibilityFlag()) {
                case View.VISIBLE:
                    onVisibilityShown();
                    break;
                case View.INVISIBLE:
                    onVisibilityHidden();
                    break;
                case View.GONE:
                    onVisibilityGone();
                    break;
                default:
                    // Do not handle
                    break;
            }
            onShowSpinner(model.isBusy());
        }
        // Runs even when the layout is not initialized, so a model changed before the view exists
        // is marked clean without being drawn.
        model.markClean();
    }

    /**
     * If the component is dirty, then render the layout and then populate the layout
     */
    public void renderAndPopulateIfDirty() {
        // Lets callers skip a render when nothing changed since the last populate cleared the
        // dirty flag.
        if (getModel().isDirty()) {
            renderAndPopulate();
        }
    }

    public int getXOnScreen() {
        // Integer.MIN_VALUE marks that no layout exists, so callers must check for it before using
        // the position.
        return isLayoutInitialized() ? ViewHelper.getViewXOnScreen(rootView) : Integer.MIN_VALUE;
    }

    public int getXCenterOnScreen() {
        // Uses the same sentinel as getXOnScreen.
        return isLayoutInitialized() ? ViewHelper.getViewXCenterOnScreen(rootView) : Integer.MIN_VALUE;
    }

    public void runAfterDelay(long delayInMs, MNAction action) {
        // Without a root view the action is dropped, not queued; with one it runs on the view's
        // message queue after the delay.
        if (hasRootView()) {
            getRootView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    action.run();
                }
            }, delayInMs);
        }
    }

    public M getModel() {
        return model;
    }

    /**
     * Each visibility hook is a no-op without a root view; subclasses can override them to show or
     * hide something other than the root.
     */
    public void onVisibilityShown() {
        if (hasRootView()) {
            getRootView().setVisibility(View.VISIBLE);
        }
    }

    public void onVisibilityHidden() {
        if (hasRootView()) {
            getRootView().setVisibility(View.INVISIBLE);
        }
    }

    public void onVisibilityGone() {
        if (hasRootView()) {
            getRootView().setVisibility(View.GONE);
        }
    }

    /**
     * Empty by default; it is called through the model's enabled handler with the new state.
     */
    public void onEnableChanged(@NonNull Boolean enabled) {

    }

    /**
     * Called by populateView with the model's transparency and by the model's alpha handler.
     */
    public void onAlphaChanged(@FloatRange(from = 0, to = 1) float alpha) {
        if (hasRootView()) {
            getRootView().setAlpha(alpha);
        }
    }

    /**
     * Starts or stops the root view animation for the given animation code:
     * 0 stops, 10 fades in, 11, 15 and 16 fade out, 20 wobbles.
     */
    public void onAnimationChanged(int animation) {
        // Without a root view nothing runs and the model's animation state is left as it was. Each
        // animated case marks the model as playing and hands markAnimationStopped to the helper as
        // its completion callback; unlisted codes are ignored.
        if (hasRootView()) {
            switch (animation) {
                case 0:
                    getRootView().clearAnimation();
                    model.markAnimationStopped();
                    break;
                case 20:
                    model.markAnimationPlaying();
                    AnimationHelper.zoomWobbleView(model::markAnimationStopped, getRootView());
                    break;
                case 10:
                    model.markAnimationPlaying();
                    AnimationHelper.fadeIn(model::markAnimationStopped, new View[]{getRootView()});
                    break;
                case 11:
                case 15:
                case 16:
                    model.markAnimationPlaying();
                    AnimationHelper.fadeOut(model::markAnimationStopped, new View[]{getRootView()});
                    break;
                default:
                    break;
            }
        }
    }

    public void onShowSpinner(@NonNull Boolean enabled) {

    }

    /**
     * Apply the margins to the current Layout
     */
    public C applyMargins() {
        // Each side is resolved against this component when applied; a side with no MNDimen is
        // passed as null, and alterMargins decides what null means.
        if (isLayoutInitialized()) {
            ViewHelper.alterMargins(rootView, leftMargin == null ? null : leftMargin.get(this), rightMargin == null ? null : rightMargin.get(this),
                    topMargin == null ? null : topMargin.get(this), bottomMargin == null ? null : bottomMargin.get(this));
        }
        return (C) this;
    }

    /**
     * Apply the specified paddings to the current layout.
     */
    public C applyPadding() {
        // Same rules as applyMargins, applied to padding.
        if (isLayoutInitialized()) {
            ViewHelper.alterPadding(rootView, leftPadding == null ? null : leftPadding.get(this), rightPadding == null ? null : rightPadding.get(this),
                    topPadding == null ? null : topPadding.get(this), bottomPadding == null ? null : bottomPadding.get(this));
        }
        return (C) this;
    }

    /**
     * Takes effect only on the next attachViewClickListener call, which setupView makes on the
     * first setup.
     */
    public C setSkipAttachingClickListeners(boolean skip) {
        this.skipAttachingClickListeners = skip;
        return (C) this;
    }

    public C setSkipAttachingLongClickListeners(boolean skip) {
        this.skipAttachingLongClickListeners = skip;
        return (C) this;
    }

    /**
     * Manually passed in margins are intended to be attached for every call of render, so that it will remain.
     */
    public C withLeftMargin(@Dimension int left) {
        // Replaces any earlier left margin, including one set by the combined builders below; the
        // last call wins.
        this.leftMargin = MNDimen.fromDimension(left);
        return (C) this;
    }


    /**
     * Manually passed in margins are intended to be attached for every call of render, so that it will remain.
     */
    public C withZeroLeftMargin() {
        // MNDimen.ZERO sets the side explicitly, unlike null, which passes no value to
        // alterMargins.
        this.leftMargin = MNDimen.ZERO;
        return (C) this;
    }

    /**
     * Manually passed in margins are intended to be attached for every call of render, so that it will remain.
     */
    public C withLeftMarginRes(@DimenRes int dimRes) {
        this.leftMargin = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftMargin(int)
     */
    public C withRightMargin(@Dimension int right) {
        this.rightMargin = MNDimen.fromDimension(right);
        return (C) this;
    }

    public C withZeroRightMargin() {
        this.rightMargin = MNDimen.ZERO;
        return (C) this;
    }

    /**
     * @see #withLeftMarginRes(int)
     */
    public C withRightMarginRes(@DimenRes int dimRes) {
        this.rightMargin = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftMargin(int)
     */
    public C withTopMargin(@Dimension int top) {
        this.topMargin = MNDimen.fromDimension(top);
        return (C) this;
    }

    public C withZeroTopMargin() {
        this.topMargin = MNDimen.ZERO;
        return (C) this;
    }

    /**
     * @see #withLeftMarginRes(int)
     */
    public C withTopMarginRes(@DimenRes int dimRes) {
        this.topMargin = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftMargin(int)
     */
    public C withBottomMargin(@Dimension int bottom) {
        this.bottomMargin = MNDimen.fromDimension(bottom);
        return (C) this;
    }

    public C withZeroBottomMargin() {
        this.bottomMargin = MNDimen.ZERO;
        return (C) this;
    }

    /**
     * @see #withLeftMarginRes(int)
     */
    public C withBottomMarginRes(@DimenRes int dimRes) {
        this.bottomMargin = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftMargin(int)
     */
    public C withVerticalMargin(@Dimension int verticalMargin) {
        // Top and bottom get separate MNDimen objects with the same value.
        this.topMargin = MNDimen.fromDimension(verticalMargin);
        this.bottomMargin = MNDimen.fromDimension(verticalMargin);
        return (C) this;
    }

    /**
     * @see #withLeftMarginRes(int)
     */
    public C withVerticalMarginRes(@DimenRes int verticalMargin) {
        this.topMargin = MNDimen.fromDimensionRes(verticalMargin);
        this.bottomMargin = MNDimen.fromDimensionRes(verticalMargin);
        return (C) this;
    }

    /**
     * @see #withLeftMargin(int)
     */
    public C withHorizontalMargins(@Dimension int righAndLeft) {
        this.leftMargin = MNDimen.fromDimension(righAndLeft);
        this.rightMargin = MNDimen.fromDimension(righAndLeft);
        return (C) this;
    }

    /**
     * @see #withLeftMarginRes(int)
     */
    public C withHorizontalMarginsRes(@DimenRes int rightAndLeftMarginDimenRes) {
        this.leftMargin = MNDimen.fromDimensionRes(rightAndLeftMarginDimenRes);
        this.rightMargin = MNDimen.fromDimensionRes(rightAndLeftMarginDimenRes);
        return (C) this;
    }

    /**
     * @see #withLeftMargin(int)
     */
    public C withMargins(@Dimension int margins) {
        // One MNDimen instance is shared by all four sides.
        MNDimen mnDimen = MNDimen.fromDimension(margins);
        this.leftMargin = mnDimen;
        this.rightMargin = mnDimen;
        this.topMargin = mnDimen;
        this.bottomMargin = mnDimen;
        return (C) this;
    }

    /**
     * @see #withLeftMarginRes(int)
     */
    public C withMarginsRes(@DimenRes int marginsRes) {
        MNDimen mnDimen = MNDimen.fromDimensionRes(marginsRes);
        this.leftMargin = mnDimen;
        this.rightMargin = mnDimen;
        this.topMargin = mnDimen;
        this.bottomMargin = mnDimen;
        return (C) this;
    }

    public C withDefaultHorizontalMargins() {
        // Delegates to withHorizontalMarginsRes with a shared dimension resource, so left and
        // right both change.
        return withHorizontalMarginsRes(R.dimen.pixel_20dp);
    }

    /**
     * @see #withMargins(int)
     */
    public C withMargins(
            @Nullable @Dimension Integer left,
            @Nullable @Dimension Integer right,
            @Nullable @Dimension Integer top,
            @Nullable @Dimension Integer bottom
    ) {
        // A null argument clears that side back to null rather than keeping its earlier value; for
        // example, withMargins(8, null, null, null) sets left and drops any right, top or bottom
        // set before.
        this.leftMargin = left == null ? null : MNDimen.fromDimension(left);
        this.rightMargin = right == null ? null : MNDimen.fromDimension(right);
        this.topMargin = top == null ? null : MNDimen.fromDimension(top);
        this.bottomMargin = bottom == null ? null : MNDimen.fromDimension(bottom);
        return (C) this;
    }

    /**
     * @see #withMarginsRes(int)
     */
    public C withMarginsRes(@Nullable @DimenRes Integer left,
                            @Nullable @DimenRes Integer right,
                            @Nullable @DimenRes Integer top,
                            @Nullable @DimenRes Integer bottom
    ) {
        // Same null handling as the pixel form, but with resource ids.
        this.leftMargin = left == null ? null : MNDimen.fromDimensionRes(left);
        this.rightMargin = right == null ? null : MNDimen.fromDimensionRes(right);
        this.topMargin = top == null ? null : MNDimen.fromDimensionRes(top);
        this.bottomMargin = bottom == null ? null : MNDimen.fromDimensionRes(bottom);
        return (C) this;
    }
    /**
     * Manually passed in padding are intended to be attached for every call of render, so that it will remain.
     */
    public C withLeftPadding(@Dimension int left) {
        // Padding builders follow the margin rules: the last call wins and null means no value.
        this.leftPadding = MNDimen.fromDimension(left);
        return (C) this;
    }

    /**
     * Manually passed in paddings are intended to be attached for every call of render, so that it will remain.
     */
    public C withLeftPaddingRes(@DimenRes int dimRes) {
        this.leftPadding = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withRightPadding(@Dimension int right) {
        this.rightPadding = MNDimen.fromDimension(right);
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withRightPaddingRes(@DimenRes int dimRes) {
        this.rightPadding = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withTopPadding(@Dimension int top) {
        this.topPadding = MNDimen.fromDimension(top);
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withTopPaddingRes(@DimenRes int dimRes) {
        this.topPadding = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withBottomPadding(@Dimension int bottom) {
        this.bottomPadding = MNDimen.fromDimension(bottom);
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withBottomPaddingRes(@DimenRes int dimRes) {
        this.bottomPadding = MNDimen.fromDimensionRes(dimRes);
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withVerticalPadding(@Dimension int verticalMargin) {
        this.topPadding = MNDimen.fromDimension(verticalMargin);
        this.bottomPadding = MNDimen.fromDimension(verticalMargin);
        return (C) this;
    }

    /**
     * Sets all four sides explicitly to zero, unlike the Integer overloads, where null leaves a
     * side unset.
     */
    public C withZeroMargins() {
        MNDimen dimen = MNDimen.ZERO;
        this.leftMargin = dimen;
        this.rightMargin = dimen;
        this.topMargin = dimen;
        this.bottomMargin = dimen;
        return (C) this;
    }

    public C withZeroPadding() {
        MNDimen dimen = MNDimen.ZERO;
        this.leftPadding = dimen;
        this.rightPadding = dimen;
        this.topPadding = dimen;
        this.bottomPadding = dimen;
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withVerticalPaddingRes(@DimenRes int verticalMargin) {
        this.topPadding = MNDimen.fromDimensionRes(verticalMargin);
        this.bottomPadding = MNDimen.fromDimensionRes(verticalMargin);
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withHorizontalPadding(@Dimension int righAndLeft) {
        this.leftPadding = MNDimen.fromDimension(righAndLeft);
        this.rightPadding = MNDimen.fromDimension(righAndLeft);
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withHorizontalPaddingRes(@DimenRes int rightAndLeftPaddingDimenRes) {
        this.leftPadding = MNDimen.fromDimensionRes(rightAndLeftPaddingDimenRes);
        this.rightPadding = MNDimen.fromDimensionRes(rightAndLeftPaddingDimenRes);
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withPadding(@Dimension int padding) {
        MNDimen dimen = MNDimen.fromDimension(padding);
        this.leftPadding = dimen;
        this.rightPadding = dimen;
        this.topPadding = dimen;
        this.bottomPadding = dimen;
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withPaddingRes(@DimenRes int paddingDimenRes) {
        MNDimen dimen = MNDimen.fromDimensionRes(paddingDimenRes);
        this.leftPadding = dimen;
        this.rightPadding = dimen;
        this.topPadding = dimen;
        this.bottomPadding = dimen;
        return (C) this;
    }

    /**
     * @see #withLeftPadding(int)
     */
    public C withPadding(
            @Nullable @Dimension Integer left,
            @Nullable @Dimension Integer right,
            @Nullable @Dimension Integer top,
            @Nullable @Dimension Integer bottom
    ) {
        // A null argument clears that side to null, dropping any padding set earlier for it.
        this.leftPadding = left == null ? null : MNDimen.fromDimension(left);
        this.rightPadding = right == null ? null : MNDimen.fromDimension(right);
        this.topPadding = top == null ? null : MNDimen.fromDimension(top);
        this.bottomPadding = bottom == null ? null : MNDimen.fromDimension(bottom);
        return (C) this;
    }

    /**
     * @see #withLeftPaddingRes(int)
     */
    public C withPaddingRes(
            @Nullable @DimenRes Integer left,
            @Nullable @DimenRes Integer right,
            @Nullable @DimenRes Integer top,
            @Nullable @DimenRes Integer bottom
    ) {
        this.leftPadding = left == null ? null : MNDimen.fromDimensionRes(left);
        this.rightPadding = right == null ? null : MNDimen.fromDimensionRes(right);
        this.topPadding = top == null ? null : MNDimen.fromDimensionRes(top);
        this.bottomPadding = bottom == null ? null : MNDimen.fromDimensionRes(bottom);
        return (C) this;
    }

    public C withDefaultHorizontalPadding(){
        // Padding counterpart of withDefaultHorizontalMargins, using the same dimension resource.
        return withHorizontalPaddingRes(R.dimen.pixel_20dp);
    }

    public <VH> VH wrapInVH() {
        // The cast to VH is unchecked, so a caller expecting a type other than ComponentViewHolder
        // fails with a ClassCastException where the result is used.
        return (VH) new ComponentViewHolder<>(this);
    }

    public void onFocusRequested() {
        // Reached through the model's focus handler; requestFocus does nothing until the layout is
        // initialized.
        requestFocus();
    }
}
