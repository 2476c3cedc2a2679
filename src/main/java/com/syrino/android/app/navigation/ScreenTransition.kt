package com.syrino.android.app.navigation

/**
 * Direction of a screen change; animation is the AnimationHelper.setFragmentAnimation code that
 * slides the screens that way.
 */
enum class ScreenTransition(val animation: Int) {
    FORWARD(1),
    BACKWARD(2),
}
