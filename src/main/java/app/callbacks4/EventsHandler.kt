/*
 * Routes a two-argument callback to one of three screens, chosen by mode. Mode 0 refreshes the
 * button states of an event message popup, and mode 1 navigates from a post card to the tapped
 * tag. Any other mode stores the first button as the profile's follow button.
 */
package app.callbacks4

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.data.models.Tag
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.TagModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyEditComponent
import java.io.Serializable

class EventsHandler(
    @JvmField val target: Any?,
    @JvmField val mode: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    /**
     * The target and both arguments are cast for the chosen mode, so a mismatched pairing throws
     * ClassCastException when accepted.
     */
    override fun accept(arg1: Any?, arg2: Any?) {
        when (mode) {
            0 -> (target as EventMessageAllPopup).apply {
                val buttonComponent = arg1 as LegacyEditComponent
                val editingSubject = arg2 as String
                updateButtonStates()
            }
            1 -> (target as PostCard).apply {
                val tagModel = arg1 as TagModel
                val tag = arg2 as Tag
                // Builds the tag navigation from this card and the tag, then go() starts it.
                TagNavigationBuilder.createForCard(this, tag).go()
            }
            else -> (target as ProfileFragment).apply {
                val buttonComponent = arg1 as LegacyButtonComponent
                val otherButtonComponent = arg2 as LegacyButtonComponent
                followButton = buttonComponent
            }
        }
    }
}
