/*
 * Int? extensions resolve Android resource ids to names through the application's Resources, and
 * use that lookup to check ids and to swap invalid ones for a fallback.
 */
package com.syrino.android.extensions

import android.content.res.Resources
import com.syrino.android.contexts.MBApplication

const val INVALID_RESOURCE_ID = 0x00000000
const val INVALID_VALUE = Int.MIN_VALUE

/**
 * Util function which generates resource id name for given android resource id.
 */
fun Int?.getResourceId(
    fallback: String = String.empty(),
): String =
    if (this != null && this != INVALID_RESOURCE_ID) {
        try {
            MBApplication.context.resources.getResourceName(this)
        }
        catch (exception: Resources.NotFoundException) {
            // Ids the app's resources do not know return the fallback instead of throwing.
            fallback
        }
    }
    else fallback

fun Int?.isValidResourceId(): Boolean = this.getResourceId().isNotBlank()

fun Int?.sanitizeResourceIdWithFallback(
    fallbackValue: Int = INVALID_RESOURCE_ID,
): Int =
    if (this.isValidResourceId()) this!!
    else fallbackValue
