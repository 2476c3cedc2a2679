/*
 * Copies each edit of the title field into the fragment's broadcast, and enables the go-live
 * button only while the text has a non-whitespace character.
 */
package app.live.callbacks2

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.live.views.fragments.ReadyToGoFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LegacyEditComponent
import java.io.Serializable

class BroadcastTitleConsumer(val fragment: ReadyToGoFragment) : MNBiConsumer<LegacyEditComponent?, String>, Serializable {
    override fun accept(component: LegacyEditComponent?, text: String) {
        val broadcast = fragment.broadcast
        // The title is stored even when it is blank. The button line below then disables going
        // live, for example for "   ".
        broadcast.title = MNString.fromString(text)
        (fragment.goLiveButton.model as LegacyButtonModel).markEnabled(!text.isBlank())
    }
}
