/*
 * Holds action strings as compile-time constants, which are inlined into callers, so a changed
 * value takes effect only once those callers are recompiled; LegacyAnalytics itself uses CLICK for
 * ad clicks and CREATE for impressions.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyAction
{
    const val BUTTON_PRESSED = "button_pressed"
    const val CLICK = "click"
    const val CLOSE = "close"
    const val CREATE = "create"
    const val CREATE_ANSWER = "create_answer"
    const val CREATE_COMMENT = "create_comment"
    const val CREATE_INTRODUCTION = "create_introduction"
    const val CREATE_MESSAGE = "create_message"
    const val CREATE_TIP = "create_tip"
    const val OPEN = "open"
    const val READ = "read"
    const val SCROLL = "scroll"
    const val SHOWED_CLOWN_CARD = "showed_clown_card"
    const val SUBMIT = "submit"
    const val SWIPE = "swipe"
    const val USER_FOLLOW = "user_follow"
    const val VIEW = "view"
    const val VISIT = "visit"
}
