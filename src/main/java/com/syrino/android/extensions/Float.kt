/*
 * Absolute-tolerance comparisons against one fixed epsilon, plus an inclusive range test:
 * 5.between(1, 5) is true.
 */
package com.syrino.android.extensions

import kotlin.math.abs

/**
 * The comparison is strict, so a difference of exactly this size counts as unequal.
 */
private const val APPROX_EPSILON = 0.0001

fun isApproxEqual(first: Float, second: Float): Boolean = abs(first - second) < APPROX_EPSILON

fun Float.isApproxOne(): Boolean = isApproxEqual(this, 1f)

fun Double.isApproxZero(): Boolean = abs(this) < APPROX_EPSILON

fun Float.isApproxZero(): Boolean = abs(this) < APPROX_EPSILON

fun <T : Comparable<T>> T.between(min: T, max: T): Boolean = this >= min && this <= max
