/*
 * Holds the choice being edited and an optional callback. PollChoiceComponent writes typed text
 * into choice and then calls signalTextChanged.
 */
package com.syrino.android.features.content.polls.components

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

@StabilityInferred(parameters = 0)
class PollChoiceModel : BaseComponentModel<PollChoiceModel>() {
    var choice = ChoiceData()

    var onTextChangedHandler: MNAction? = null

    /**
     * Does nothing when no onTextChangedHandler has been set.
     */
    fun signalTextChanged() {
        onTextChangedHandler?.run()
    }
}
