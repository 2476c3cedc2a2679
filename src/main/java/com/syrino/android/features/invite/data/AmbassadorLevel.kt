/*
 * Wraps AmbassadorLevelData as a Serializable level whose getters read the wrapped data on each
 * access. isAchieved and customRewardData are mutable and set by callers. empty() wraps default
 * data, which the model checks through isEmpty.
 */
package com.syrino.android.features.invite.data

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.extensions.empty
import java.io.Serializable

class AmbassadorLevel(private val data: AmbassadorLevelData) : Serializable {

    var isAchieved: Boolean = false
    var customRewardData = AmbassadorCollectRewardData()

    /**
     * Parsed from the stored string on every read.
     */
    val backgroundColor get() = MNColor.fromString(data.backgroundColor)
    val backgroundColorString get() = data.backgroundColor
    val headerImageUrl get() = data.headerImageUrl
    val id get() = data.id
    val imageUrl get() = data.imageUrl
    val medalImageUrl get() = data.medalImageUrl
    val minimumReferral get() = data.minimumReferral
    val name get() = data.name
    /**
     * A null reward becomes String.empty().
     */
    val reward get() = data.reward ?: String.empty()
    val isEmpty get() = data.isEmpty

    companion object {

        fun empty(): AmbassadorLevel {
            return AmbassadorLevel(AmbassadorLevelData())
        }
    }
}
