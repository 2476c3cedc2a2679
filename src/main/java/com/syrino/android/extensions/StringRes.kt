package com.syrino.android.extensions

import androidx.annotation.StringRes
import com.syrino.android.contexts.ContextResolver

/** Returns a String value corresponding to this StringRes, if one is found. */
fun @receiver:StringRes Int.get(
	contextResolver: ContextResolver
): String = contextResolver.resolveString(this)
