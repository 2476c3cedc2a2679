package com.syrino.android.app.analytics

/**
 * The action of an analytics event; pastTenseAction starts its event name.
 */
enum class Action(val action: String, val pastTenseAction: String) {
    VIEW("view", "viewed"),
    CLICK("click", "clicked")
}
