/*
 * Shows a tip anchored on a feed story card that names the post's owning space, that space's
 * privacy in user-facing words and the current network's silo name for its space type, then hides
 * the card's coachmark. All of the text comes from the component captured at construction.
 */
package app.feed

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.extensions.gone
import com.syrino.android.features.feed.cards.post.StoryComponent
import com.syrino.android.features.feed.cards.post.StoryModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.overlays.tips.TipTarget
import com.syrino.android.ui.overlays.tips.TipWithButton
import java.io.Serializable

class FeedVisibilityCoachmark(
    val component: StoryComponent,
    val showOnce: Boolean
) : MNConsumer<StoryModel>, Serializable {
    override fun acceptThrows(model: StoryModel) {
        TipWithButton.create(
            MNString.fromStringRes(
                R.string.feed_card_visibility_coachmark_template,
                component.postCard.owningSpaceTag.name,
                SpacePrivacy.toUserFacingString(component.postCard.owningSpaceTag.privacy),
                Network.current().getSiloName(component.postCard.owningSpaceTag.toSpaceType())
            ),
            TipTarget.fromView(component.rootView)
        ).show()
        // The shown-tooltip preference is written only when showOnce is false, so with showOnce
        // true nothing here records that the tip appeared.
        if (!showOnce)
            SharedPrefUtil.putBoolean("pref_showed_visibility_context_tooltip", true)
        component.binding.coachmark.gone()
    }
}
