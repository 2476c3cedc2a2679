/*
 * Defines a serializable action that stores an integer kind and two untyped values, and on
 * runThrows casts both values to the types that kind expects before doing one task. The tasks are
 * opening an image chooser for a composer, moving a search container to a phase, opening the photo
 * gallery, saving a draft, or blacklisting a member. Because the values are held as Any?, a kind
 * paired with the wrong values only fails at the cast when the action runs. Any kind other than 0
 * to 3 takes the blacklist branch.
 */
package app.dispatch8

import app.network.consumers.FragmentActionConsumer as AttachmentChooserCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.CallbackDispatcher
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.media.attachments.video.VideoAttachmentComponent
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.features.feed.screens.FeedMenuConsumer as ErrorCallback
import java.io.Serializable

// Runs one of several actions, chosen by kind, on the two captured values.
class ActionDispatcher(val kind: Int, val first: Any?, val second: Any?) : MNAction, Serializable {
    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (kind) {
            0 -> {
                val component = first as ComposerComponent
                val videoAttachmentComponent = second as VideoAttachmentComponent
                // Both captured components are wrapped together in one chooser callback, so the
                // chooser's result reaches the composer and its video attachment.
                DialogUtil.showImageChooserDialog(AttachmentChooserCallback(3, component, videoAttachmentComponent))
            }
            1 -> {
                val model = first as SearchFragmentModel
                val hashtags = second as HighlightedHashtags
                // The container is marked idle before the phase switch. If phasedContainerModel is
                // null, the safe calls skip both steps and nothing changes.
                model.phasedContainerModel?.markIdle()
                // An empty hashtag source selects phase 0, and anything else selects phase 2.
                if (hashtags.isSourceEmpty()) {
                    model.phasedContainerModel?.switchToPhase(0)
                } else {
                    model.phasedContainerModel?.switchToPhase(2)
                }
            }
            2 -> ExternalServiceHelper.openPhotoGallery(first as SmallDialog, second as MNConsumer<Any?>)
            3 -> {
                val draftPost = first as DraftQuickPost
                val onNext = second as MNConsumer<Boolean>
                // The draft is saved before onNext is called. If saving throws, the callback is
                // never reached, and onNext only ever receives true.
                draftPost.saveToSharedPrefs()
                onNext.accept(true)
            }
            else -> {
                // Every kind outside 0 to 3 is treated as a blacklist request.
                val person = first as Person
                val onSelectionTapped = second as MNConsumer<Any?>
                // The dark loading dialog opens before the request is sent, and nothing here
                // closes it. The success and error callbacks passed below receive the outcome.
                LoadingDialog.showDark()
                NetworkPresenter.blacklistMember(
                    FragmentNavigator.subscriptionHandler,
                    person.id,
                    CallbackDispatcher(4, person, onSelectionTapped),
                    ErrorCallback(11)
                )
            }
        }
    }
}
