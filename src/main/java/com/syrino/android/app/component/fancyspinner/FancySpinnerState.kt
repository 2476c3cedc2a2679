package com.syrino.android.app.component.fancyspinner

/**
 * Stages of a fancy spinner: spinning while work runs, transitioning while the spinner turns into
 * a check mark, and checked once the check mark shows.
 */
enum class FancySpinnerState {
    IDLE,
    SPINNING,
    TRANSITIONING,
    CHECKED,
}
