package com.syrino.android.app.time

/**
 * Unit conversions for time spans.
 */
object Duration
{
    @JvmStatic
    fun secondsToMilliseconds(seconds: Int): Long = seconds * 1000L
}
