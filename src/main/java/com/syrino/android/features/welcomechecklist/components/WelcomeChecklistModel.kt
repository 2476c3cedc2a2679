/*
 * Model for the checklist composite. It holds shouldBlockNavigation, false by default, and an
 * optional completion listener. signalOnChecklistComplete runs that listener, or does nothing when
 * none is set.
 */
package com.syrino.android.features.welcomechecklist.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class WelcomeChecklistModel : BaseComponentModel<WelcomeChecklistModel>() {
    var shouldBlockNavigation = false
    var onChecklistCompleteListener: MNAction? = null

    fun signalOnChecklistComplete() {
        onChecklistCompleteListener?.run()
    }
}
