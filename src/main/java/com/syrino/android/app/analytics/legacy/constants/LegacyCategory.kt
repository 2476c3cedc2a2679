/*
 * Holds three category strings as inlined compile-time constants, all lowercase with underscores.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyCategory
{
    const val APPLICATION = "application"
    const val USER_CONTENT_INTERACTION = "user_content_interaction"
    const val USER_GESTURE_INTERACTION = "user_gesture_interaction"
}
