/*
 * Bundles many unrelated deferred actions behind a single serializable MNAction, with kind
 * choosing the branch and target cast to whatever type that branch needs. A target that does not
 * match its kind throws ClassCastException when run, not when built. The branches range from
 * reporting a finished refresh and clearing busy flags or spinners to opening profile, settings or
 * URL screens and dismissing a dialog. Kind 9 chains to a CallbackDispatcher built from the same
 * dialog with kind 12.
 */
package app.dispatch

import app.dispatch6.CallbackDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.strategy.ExternalPrivateNetworkSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.views.ButtonView
import timber.log.Timber
import java.io.Serializable

// Runs one of several deferred actions on [target], selected by [kind].
class MultiActionRunnable(val target: Any, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // Reports true through safeInvoke once a refresh has finished.
            0 -> { val consumer = target as MNConsumer<Any?>; Timber.d("Refresh Complete!"); MNCallback.safeInvoke(consumer, true) }
            // Both flags are cleared before refreshCommitState, so the recomputed state sees the
            // upload as done and the attachments as collapsed.
            1 -> { val component = target as ComposerBarComponent; Timber.d("Asset Uploaded!"); component.uploading = false; component.attachmentsExpanded = false; component.refreshCommitState() }
            // Setting the flow value to null clears the pending side effect.
            2 -> { val model = target as NavigationDrawerViewModel; model.sideEffectFlow.value = null }
            3 -> { val component = target as ActionBarComponent; component.cheer() }
            // The model is marked idle and then dirty, so dirty is the last state it is given.
            4 -> { val composite = target as CourseworkComposite; composite.postNavigationCard.model.markIdle(); composite.postNavigationCard.model.markDirty() }
            // Only one path runs. A model with its own click handler is signalled. Otherwise a
            // read event is sent for the embedded link and its URL is handled directly.
            5 -> { val component = target as EventLinkAttachmentSmallComponent; if ((component.model as EventLinkAttachmentModel).hasClickHandler()) (component.model as EventLinkAttachmentModel).signalClick() else { (component.model as EventLinkAttachmentModel).eventLinkAttachment.sendReadEventForEmbeddedLink(); UrlUtil.handleUrl((component.model as EventLinkAttachmentModel).eventLinkAttachment.url) } }
            // A current user who is already a member goes to the completion strategy, and anyone
            // else goes to private questions and approval. Navigation history is cleared after
            // either choice.
            6 -> { val model = target as ExternalPrivateNetworkSignUpFragmentModel; if (User.current().isMember()) model.beginStrategy(ExternalOnboardingStrategy.COMPLETION) else model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL); model.strategy.clearNavigationHistory() }
            // Requires priceBreakdownDriver to be set, since the !! throws otherwise. After that,
            // busy is turned off and the card form becomes editable again.
            7 -> { val fragment = target as InternalPaymentFragment; fragment.priceBreakdownDriver!!.toggleBusy(false); fragment.paymentSelector.setCardFormReadOnly(false) }
            8 -> { val buttonView = target as ButtonView; buttonView.showSpinner(false) }
            // The dismissal receives a CallbackDispatcher for the same dialog with kind 12.
            9 -> { val dialog = target as WelcomeChecklistCompleteDialog; dialog.dismiss(CallbackDispatcher(dialog, 12)) }
            10 -> { val person = target as Person; ProfileFragment.createForUser(person.id).show() }
            else -> {
                val card = target as PostCard
                // The target is cast first to PostCard and then to EventCard, so only event cards
                // get past this point.
                val eventCard = card as EventCard
                Timber.d("[EVENT] Settings (SINGLE) Selected (${eventCard.event.instanceIndex})")
                // A recurring event opens settings for its single instance, and a non-recurring
                // one opens the settings of the whole event.
                if (eventCard.event.isRecurring) WebUiNavigator.inNetwork().eventInstanceSettings(eventCard.event).show()
                else WebUiNavigator.inNetwork().eventSettings(eventCard.event).show()
            }
        }
    }
}
