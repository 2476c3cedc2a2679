/*
 * Formats an Intent's extras and data string for logging, or "[null]" when absent.
 */
@file:JvmName("IntentUtilKt")

package com.syrino.android.extensions

import android.content.Intent

fun Intent?.toDebugString(): String
{
    return if(this == null) "[null]" else {
        "[" + this.extras.toDebugString() + ", Data: '" + this.dataString + "']"
    }
}
