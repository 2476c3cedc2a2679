package com.syrino.android.extensions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.annotation.FloatRange

/** The bitmap extensions as named static calls, BitmapUtil.isSafeToUse(bitmap), for Java and Kotlin. */
object BitmapUtil
{
    @JvmStatic
    fun isSafeToUse(bitmap: Bitmap?): Boolean = bitmap.isSafeToUse()

    @JvmStatic
    @JvmOverloads
    fun blur(bitmap: Bitmap?, context: Context, @FloatRange(from = 0.0, to = 25.0) radius: Float = 25f): Bitmap? =
        bitmap.blur(context, radius)
}

/** The intent extensions as named static calls, IntentUtil.toDebugString(intent). */
object IntentUtil
{
    @JvmStatic
    fun toDebugString(intent: Intent?): String = intent.toDebugString()
}
