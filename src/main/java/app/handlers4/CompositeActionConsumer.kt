/*
 * Runs one of three callbacks chosen by classId, casting the shared handler and the arguments to
 * the types that branch expects. Branch 0 passes an RSVP answer to an event composite. Branch 1
 * reloads the current user's background image for the profile editor. Any other classId handles a
 * link click on a text component. A handler or argument of the wrong type fails with a
 * ClassCastException at the cast.
 */
package app.handlers4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.models.User
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.profile.screens.BackgroundImageConsumer
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.TextComponent
import app.consumers.MiscEventConsumer
import app.dispatch.ErrorConsumer
import loaders.BitmapLoadCallback
import java.io.Serializable

// Each classId selects a separate callback sharing this class.
class CompositeActionConsumer(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val classId: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(t: Any?, t2: Any?) {
        when (classId) {
            0 -> {
                // Branch 0 reads only the second argument and ignores the first.
                val composite = handler as EventInfoComposite
                val response = t2 as RsvpResponse
                composite.event.handleRsvpClick(composite, response, ErrorConsumer(composite, 6), MiscEventConsumer(3))
            }
            1 -> {
                val fragment = handler as ProfileEditFragment
                // Branch 1 reads only the first argument and passes it on as the action given to
                // the background image consumer.
                val action = t as MNAction
                val user = User.current()
                // The image is loaded for the current user's stored background URL, so the user
                // must be available before this runs.
                RemoteAsset.asyncLoadBitmap(
                    fragment,
                    user.backgroundImageUrl,
                    BackgroundImageConsumer(fragment, user, action),
                    BitmapLoadCallback(2, fragment, user)
                )
            }
            else -> {
                val component = handler as TextComponent
                // This branch also reads only the second argument.
                val info = t2 as LinkInfo
                // Falls back to the default URL handling when no listener is set.
                component.linkClickHandler?.accept(component, info) ?: UrlUtil.handleUrl(info.url)
            }
        }
    }
}
