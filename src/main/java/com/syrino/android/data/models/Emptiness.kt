@file:JvmName("Emptiness")

package com.syrino.android.data.models

import com.syrino.android.R

/**
 * A corner radius counts once it exists and at least one corner has a size.
 */
fun CornerRadius?.isNotEmpty(): Boolean =
    this != null && listOf(topLeft, topRight, bottomRight, bottomLeft).any { !it.isEmptyOrZero }

/**
 * A stroke counts once it exists, has a colour and a width other than zero.
 */
fun Stroke?.isNotEmpty(): Boolean =
    this != null && strokeColor.isNotEmpty() && strokeWidthRes != R.dimen.pixel_0dp
