/*
 * Model for the detail component with an optional close-click listener; signalOnCloseButtonClick
 * runs it and does nothing when none is set.
 */
package com.syrino.android.features.welcomechecklist.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>() {
    var onCloseButtonClickListener: MNAction? = null

    fun signalOnCloseButtonClick() {
        onCloseButtonClickListener?.run()
    }
}
