/*
 * Model for the progress component. It holds shouldShowViewListButton, true by default and read in
 * onPopulateView, plus an optional completion listener that signalOnChecklistComplete runs if one
 * is set.
 */
package com.syrino.android.features.welcomechecklist.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class WelcomeProgressModel : BaseComponentModel<WelcomeProgressModel>() {
    var shouldShowViewListButton = true

    var onChecklistCompleteListener: MNAction? = null

    fun signalOnChecklistComplete() {
        onChecklistCompleteListener?.run()
    }
}
