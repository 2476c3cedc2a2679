package com.syrino.android.ui.components.subcomponent

import com.syrino.android.ui.components.todo_base.BaseComponentModel

/**
 * Model of a small component inside another (e.g. a title gutter item). It remembers whether the
 * item was faded out, so a view created or reattached later starts in the same state.
 */
abstract class BaseSubComponentModel<T : BaseSubComponentModel<T>> : BaseComponentModel<T>()
{
    private var fadedOut = false

    fun isFadedOut(): Boolean = fadedOut

    fun signalFadingIn()
    {
        fadedOut = false
    }

    fun signalFadingOut()
    {
        fadedOut = true
    }
}
