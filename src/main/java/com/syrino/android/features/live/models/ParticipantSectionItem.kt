/*
 * A participant-list section header labelled viewers or speakers. Its role defaults to viewers.
 */
package com.syrino.android.features.live.models

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

class ParticipantSectionItem : ParticipantItem
{
    enum class Type(val value: MNString)
    {
        VIEWERS(MNString.fromStringRes(R.string.viewers)),
        SPEAKERS(MNString.fromStringRes(R.string.speakers)),
    }

    var role = Type.VIEWERS

    fun isSpeaker(): Boolean = role == Type.SPEAKERS
}
