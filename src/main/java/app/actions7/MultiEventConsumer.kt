package app.actions7

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.view.BadgeModel

import java.io.Serializable

/**
 * Handles the accepted value with the handler selected by [kind], acting on [target]; a target of
 * another type than the kind expects throws ClassCastException.
 */
class MultiEventConsumer(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            // Coursework navigation failed: the next-post card leaves its busy state so it can be
            // tapped again.
            2 -> (target as CourseContentFragment).navigationCardModel.markIdle()
            // Any other kind is the segment badge group of a profile: the tapped badge is not read,
            // the profile editor opens scrolled to the segment.
            else -> {
                target as ProfileFragment
                value as BadgeModel
                ProfileFragment.launchEditProfile(ProfileEditFragment.EditTarget.SEGMENT)
            }
        }
    }
}
