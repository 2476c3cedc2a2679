/*
 * Adds fading in and out on top of BaseComponent. The model holds the faded state, so a rebuilt or
 * reattached view can be put back the same way. The fade methods update the model flag first and
 * then animate rootView, while the attach and layout hooks reapply a stored fade-out without
 * animating.
 */
package com.syrino.android.ui.components.subcomponent

import android.view.View
import androidx.annotation.CallSuper
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.utils.AnimationHelper

@StabilityInferred(parameters = 0)
abstract class BaseSubComponent<C : BaseSubComponent<C, M>, M : BaseSubComponentModel<M>>(
    model: M
) : BaseComponent<C, M>(model)
{
    fun fadeItemIn(): C
    {
        // The fade is skipped before the layout exists or when the item is already faded in, so
        // repeated calls don't replay the animation.
        if (isLayoutInitialized() && model.isFadedOut())
        {
            model.signalFadingIn()
            AnimationHelper.fadeIn(rootView)
        }

        return this as C
    }

    fun fadeItemOut(): C
    {
        if (isLayoutInitialized() && !model.isFadedOut())
        {
            model.signalFadingOut()
            AnimationHelper.fadeOut(rootView)
        }

        return this as C
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        if (model.isFadedOut())
        {
            AnimationHelper.restoreFadeOut(rootView)
        }
    }

    /**
     * Subclasses that override this must call super, or a faded-out model would show a visible
     * view after layout.
     */
    @CallSuper
    override fun onInitializeLayout(view: View)
    {
        if (model.isFadedOut())
        {
            AnimationHelper.restoreFadeOut(view)
        }
    }
}
