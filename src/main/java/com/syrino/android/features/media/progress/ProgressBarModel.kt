/*
 * Holds the progress bar's state. Assigning currentProgress or tickHandler notifies the component
 * by property name, while the two colors are read only when the layout is rendered.
 */
package com.syrino.android.features.media.progress

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ProgressBarModel : BaseComponentModel<ProgressBarComponent>() {
    companion object {
        const val CURRENT_PROGRESS_PROPERTY = "current_progress"
        const val TICK_HANDLER_PROPERTY = "tick_handler"
    }

    var tickHandler: Pair<Long, MNAction>? = null
        set(value) {
            field = value
            markPropertyChanged(TICK_HANDLER_PROPERTY)
        }

    var backgroundColor: MNColor = MNColor.EMPTY
    var progressColor: MNColor = ifDarkLight(MNColor.color_26, MNColor.semantic_placeholder)

    /**
     * Starts at -1, and every assignment notifies, even when the value is unchanged.
     */
    var currentProgress: Int = -1
        set(newProgress) {
            field = newProgress
            markPropertyChanged(CURRENT_PROGRESS_PROPERTY)
        }

    /**
     * False for the MNColor.EMPTY default, which makes the component use its drawable instead of a
     * background tint.
     */
    val hasBackgroundColor get() = backgroundColor.isNotEmpty()
}
