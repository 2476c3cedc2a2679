/*
 * Holds string identifiers for title items as compile-time constants; the annotation has source
 * retention, so it leaves no trace at runtime.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class TitleItemId {
    companion object {
        const val INVALID = ""
        const val PRIMARY_LEFT_ACTION = "ID:Primary_Left_Action"
        const val PRIMARY_RIGHT_ACTION = "ID:Primary_Right_Action"
        const val SECONDARY_LEFT_ACTION = "ID:Secondary_Left_Action"
        const val SECONDARY_RIGHT_ACTION = "ID:`Secondary_Right_Action`"
        const val TERTIARY_RIGHT_ACTION = "ID:Tertiary_Right_Action"
        const val TITLE = "ID:Title"
    }
}
