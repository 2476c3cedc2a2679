/*
 * A serializable two-argument callback that ignores the bar model and builds a profile screen from
 * the avatar's person id.
 */
package app.handlers4

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

// Opens the profile of the person behind a tapped avatar.
class AvatarProfileClickListener : MNBiConsumer<AvatarBarModel?, Avatar?>, Serializable {
    override fun accept(model: AvatarBarModel?, avatar: Avatar?) {
        // A null avatar or a missing person ends the chain, so nothing is shown.
        avatar
            ?.person
            ?.let {
                ProfileFragment.createForUser(it.id).show()
            }
    }
}
