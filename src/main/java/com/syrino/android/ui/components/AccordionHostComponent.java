/*
 * Adds open and close behaviour to a component that hosts children. Opening asks loadChildren from
 * ChildrenHostComponent to supply the children, then passes the caller's callback on through
 * wrapped actions. Closing either collapses the child container with an animation or removes its
 * views at once. Unless forced, each direction checks the open flag and an optional pre-listener
 * that can veto it. Every setter returns this cast to C for chaining.
 */
package com.syrino.android.ui.components;

import app.actions3.CapturedAction;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.ui.components.todo_base.BaseComponent;
import com.syrino.android.ui.components.todo_base.BaseComponentModel;
import com.syrino.android.ui.utils.AnimationHelper;
import com.syrino.android.ui.utils.ViewHelper;

import app.detail.comments.DeferredActionRunnable;
import app.callbacks.dispatch.SwitchAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class AccordionHostComponent<C extends BaseComponent, M extends BaseComponentModel> extends ChildrenHostComponent<C, M>
{
    /**
     * Source-only int constants; closeAccordion animates only under CLOSE_ONLY and OPEN_CLOSE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationPolicy {int NONE = 0, OPEN_ONLY = 1, CLOSE_ONLY = 2, OPEN_CLOSE = 3;}

    public MNResponder<Boolean, C> preOpenListener;
    public MNConsumer<C>           openedListener;
    public MNResponder<Boolean, C> preCloseListener;
    public MNConsumer<C>           closedListener;

    public boolean open = false;
    public @AnimationPolicy int animationPolicy = AnimationPolicy.OPEN_CLOSE;

    public AccordionHostComponent(M model)
    {
        super(model);
    }

    public void closeAccordion(boolean force, MNAction callback)
    {
        // A forced close skips both the open check and the pre-close listener. Because the &&
        // short-circuits, the listener is only asked when the component is currently open.
        boolean shouldClose = force;
        if(!force)
        {
            shouldClose = this.open;
            if (this.preCloseListener != null)
            {
                shouldClose = shouldClose && this.preCloseListener.accept((C) this);
            }
        }

        if(!shouldClose) return;

        MNAction childRemovalCallback = new SwitchAction(3, this, callback);

        // Any other policy, such as NONE or OPEN_ONLY, removes the views at once and runs the
        // wrapped callback synchronously instead of after a collapse.
        boolean shouldAnimate = this.animationPolicy == AnimationPolicy.CLOSE_ONLY || this.animationPolicy == AnimationPolicy.OPEN_CLOSE;
        if (shouldAnimate)
        {
            AnimationHelper.collapseView(getChildContainer(), childRemovalCallback);
        }
        else
        {
            ViewHelper.removeViews(getChildContainer());
            MNCallback.safeInvoke(childRemovalCallback);
        }
    }

    public boolean isAccordionOpen()
    {
        return this.open;
    }

    public void openAccordion(boolean force, MNAction callback)
    {
        boolean shouldOpen = force;
        if(!force)
        {
            // A non-forced open needs the component closed and either existing children or a
            // dynamic child policy that can load some; the pre-open listener is only consulted if
            // that holds.
            shouldOpen = !this.open && (hasChildren() || isDynamic());
            if (this.preOpenListener != null)
            {
                shouldOpen = shouldOpen && this.preOpenListener.accept((C) this);
            }
        }

        if(!shouldOpen) return;

        CapturedAction childInsertionCapturedAction = new CapturedAction(4, this, callback);
        MNAction childInsertionCallback = new DeferredActionRunnable(5, this, childInsertionCapturedAction);

        // Loading runs first, and the caller's callback is reached only through the wrapped
        // actions, immediately or after the dynamic loader answers.
        loadChildren(childInsertionCallback);
    }

    public C setAnimationPolicy(@AnimationPolicy int policy)
    {
        this.animationPolicy = policy;

        return (C) this;
    }

    public C setOnClosedListener(MNConsumer<C> listener)
    {
        this.closedListener = listener;

        return (C) this;
    }

    public C setOnOpenedListener(MNConsumer<C> listener)
    {
        this.openedListener = listener;

        return (C) this;
    }

    public C setOnPreCloseListener(MNResponder<Boolean, C> listener)
    {
        this.preCloseListener = listener;

        return (C) this;
    }

    public C setOnPreOpenListener(MNResponder<Boolean, C> listener)
    {
        this.preOpenListener = listener;

        return (C) this;
    }
}
