/*
 * String constants for whether an event is held in person or online, with a localized label.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringDef
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

@Retention(AnnotationRetention.SOURCE)
@StringDef(EventType.LOCAL, EventType.VIRTUAL)
annotation class EventType
{
    companion object
    {
        const val LOCAL   = "local"
        const val VIRTUAL = "virtual"

        // The resource is resolved to text at call time. An unknown type comes back unchanged, so
        // "hybrid" returns "hybrid".
        fun toUserFacingString(@EventType type: String): String = when (type)
        {
            LOCAL -> MNString.fromStringRes(R.string.event_type_local).get()
            VIRTUAL -> MNString.fromStringRes(R.string.event_type_virtual).get()
            else -> type
        }
    }
}
