/*
 * Holds user role names as compile-time string constants under an annotation kept only in source.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class UserRole {
    companion object {
        const val CONTRIBUTOR = "contributor"
        const val HOST = "host"
        const val MODERATOR = "moderator"
        const val NONE = ""
    }
}
