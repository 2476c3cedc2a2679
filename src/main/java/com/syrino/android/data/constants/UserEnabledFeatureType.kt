/*
 * Holds string feature-type keys as compile-time constants under an annotation kept only in
 * source.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class UserEnabledFeatureType {
    companion object {
        const val INVALID = ""
        const val PRIVATE_CHAT = "private_chat"
    }
}
