/*
 * Int constants for what a user can do to a repeating event, with a button label for each.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import androidx.annotation.StringRes
import com.syrino.android.R

@Retention(AnnotationRetention.SOURCE)
@IntDef(RepeatEventAction.EDIT, RepeatEventAction.SYNC, RepeatEventAction.DELETE)
annotation class RepeatEventAction
{
    companion object
    {
        // The values start at 1, so 0 is not a defined action.
        const val EDIT   = 1
        const val SYNC   = 2
        const val DELETE = 3

        // Returns a resource id. EDIT and any unmatched value, such as 0, share the edit_event
        // label.
        @StringRes
        fun getDisplayString(@RepeatEventAction action: Int): Int = when (action)
        {
            SYNC -> R.string.add_to_calendar
            DELETE -> R.string.delete_repeat_event
            else -> R.string.edit_event
        }
    }
}
