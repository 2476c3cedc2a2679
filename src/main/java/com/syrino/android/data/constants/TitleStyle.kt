/*
 * Holds integer title style constants; runtime retention keeps the annotation visible to
 * reflection.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.RUNTIME)
annotation class TitleStyle {
    companion object {
        const val DEFAULT = 0
        const val INFORMATIVE = 1
    }
}
