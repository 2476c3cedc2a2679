/*
 * Defines two int constants for a commit button's form, with @IntDef letting lint flag other ints
 * at compile time.
 */
package com.syrino.android.features.content.shared

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(CommitButtonType.ICON, CommitButtonType.TEXT)
annotation class CommitButtonType
{
    companion object
    {
        const val ICON: Int = 0
        const val TEXT: Int = 1
    }
}
