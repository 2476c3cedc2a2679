package com.syrino.android.extensions

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication

/** A string resource read from the application context. */
fun getString(@StringRes stringResId: Int): String = MBApplication.context.getString(stringResId)

/** A dimension resource in whole pixels, read from the application resources. */
fun getDp(@DimenRes dimenResId: Int): Int = MBApplication.context.resources.getDimensionPixelSize(dimenResId)

@JvmName("getDpOf")
fun Int.getDp(): Int = getDp(this)
