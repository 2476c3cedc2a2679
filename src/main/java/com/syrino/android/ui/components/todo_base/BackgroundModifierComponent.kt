package com.syrino.android.ui.components.todo_base

/**
 * A component whose background (colour, stroke, image) is drawn by the component itself and must
 * be re-applied when the model's background settings change.
 */
interface BackgroundModifierComponent {
    fun applyBackgroundModifiers()
}
