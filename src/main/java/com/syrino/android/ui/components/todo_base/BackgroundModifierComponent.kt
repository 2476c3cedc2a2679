package com.syrino.android.ui.components.todo_base

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Stroke

/**
 * A component whose background (colour, stroke, image) is drawn by the component itself and must
 * be re-applied when the model's background settings change.
 */
interface BackgroundModifierComponent {
    var backgroundColor: MNColor
    var cornerRadius: CornerRadius?
    var stroke: Stroke?

    fun applyBackgroundModifiers()
}
