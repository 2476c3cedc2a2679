/*
 * Derives the reward status display values from the current user's current and next ambassador
 * levels. Each property is a getter that calls User.current() on every read, so nothing is cached.
 * size and isClickable are the only fields callers set. A next level that is empty, or whose
 * threshold is not above the current one, is treated as the maximum level reached.
 */
package com.syrino.android.features.invite.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class RewardStatusModel : BaseComponentModel<RewardStatusModel>() {
    private val currentLevel get() = User.current().currentAmbassadorLevel
    private val nextLevel get() = User.current().nextAmbassadorLevel

    var size: MNDimen = MNDimen.EMPTY
    var isClickable: Boolean = true

    val currentLevelName: String
        get() = currentLevel.name

    val currentProgress: Float
        get() {
            // With no reachable next level, the bar is shown full.
            if (!hasNextLevelMinimumReferral) {
                return 100f
            }
            // With a current level, progress is counted from that level's threshold
            val (maxReferral, currentReferral) = if (hasCurrentLevelStatus) {
                nextLevel.minimumReferral - currentLevel.minimumReferral to User.current().referralCount - currentLevel.minimumReferral
            } else {
                nextLevel.minimumReferral to User.current().referralCount
            }
            // Float division avoids truncating to zero. Example: current threshold 10, next 30,
            // referrals 25 gives (25−10)/(30−10)×100 = 75. With no current level, next 5 and
            // referrals 2 gives 40. Results above 100 are capped.
            return (currentReferral / maxReferral.toFloat() * 100f).coerceAtMost(100f)
        }

    val hasCurrentLevelStatus: Boolean
        get() = !currentLevel.isEmpty

    val hasNextLevelMinimumReferral: Boolean
        get() = !nextLevel.isEmpty && nextLevel.minimumReferral > currentLevel.minimumReferral

    val levelBadgeIconUrl: String
        get() = if (!hasCurrentLevelStatus) nextLevel.imageUrl else currentLevel.imageUrl

    val levelColor: MNColor
        get() = if (currentLevel.backgroundColor.isEmpty()) ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder) else currentLevel.backgroundColor

    val referralsText: MNString
        get() = if (!hasNextLevelMinimumReferral) {
            MNString.fromStringRes(R.string.ambassador_max_level_reached)
        } else {
            // The count is the next threshold minus the user's referrals, for example 30 − 25 = 5.
            // It is passed both as the plural quantity and as a format argument, followed by the
            // next level's name.
            MNString.fromPluralStringRes(R.plurals.ambassador_referral_to_next_level_template, if (!hasNextLevelMinimumReferral) 0 else nextLevel.minimumReferral - User.current().referralCount, if (!hasNextLevelMinimumReferral) 0 else nextLevel.minimumReferral - User.current().referralCount, nextLevel.name)
        }

    companion object {
        /**
         * Passed to setArcAngle on every render.
         */
        const val PROGRESS_BAR_ARC_ANGLE = 220f
    }
}
