package com.syrino.android.features.media.attachments.link.external

import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Runs action when the view is tapped; replaces any earlier click listener.
 */
internal infix fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/**
 * Tap feedback for link cards: a light haptic tick and a short press-in scale that springs back.
 */
internal fun clickScaleHaptic(view: View) {
    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    view.animate().scaleX(0.97f).scaleY(0.97f).setDuration(80L).withEndAction {
        view.animate().scaleX(1f).scaleY(1f).setDuration(80L).start()
    }.start()
}
