/*
 * Packs an untyped payload and an integer case selector into one serializable MNAction, so one
 * class can stand in for many different callbacks. When runThrows is called, the when block picks
 * the branch for caseId and casts payload to the type that branch needs. The caller must pair each
 * caseId with a payload of the matching type, or the cast throws ClassCastException at run time
 * rather than when the action is built. Any caseId outside 0..10, negative values included, falls
 * to the WebFragment branch. Branch 7 builds further case-numbered callbacks around the same
 * model, so one payload can drive a chain of actions.
 */
package app.dispatch11

import app.listeners.TargetedConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.content.posts.dialogs.NotifyAllDialog
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetContainerModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import timber.log.Timber

// Runs the callback selected by caseId against payload.
class DispatchAction(val payload : Any, val caseId : Int) : MNAction, Serializable {
    override fun runThrows() {
        // Each branch does its own cast, so only the branch for caseId decides which payload type
        // is valid.
        when (caseId) {
            0 -> {
                val context = payload as DeepLinkContext
                Timber.d("Web UI Launch Success...")
                context.signalSuccess()
            }
            1 -> {
                val dialog = payload as NotifyAllDialog
                // The dismissal is reported with false before the dialog closes, and the safe call
                // skips closing when dialog is null.
                dialog.onDismiss.accept(false)
                dialog.dialog?.dismiss()
            }
            2 -> {
                val component = payload as ProfilePromptSetContainerComponent
                (component.model as ProfilePromptSetContainerModel).feedHost.toggleHostScrollIntercept(true)
            }
            3 -> (payload as CourseworkComposite).populateCourseError()
            4 -> {
                val composite = payload as FeedComposite
                // The whole adapter is refreshed before the refreshing indicator is switched off.
                composite.componentAdapter.notifyDataSetChanged()
                composite.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            5 -> (payload as LiveBroadcastFragment).demoteSpeaker()
            6 -> {
                val component = payload as SpaceLinkAttachmentSmallComponent
                val model = component.model as SpaceLinkAttachmentModel
                // A model with its own click handler takes the click; otherwise the read event is
                // sent first and the link URL is then handed to UrlUtil.
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.spaceLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.spaceLinkAttachment.url)
                }
            }
            7 -> {
                val model = payload as ExternalSSOAuthFragmentModel
                Timber.d("SSO Authenticated!")
                // Both callbacks wrap this same model with their own case numbers, 13 for
                // TargetedConsumer and 6 for BoundAction.
                model.performUserAuthorization(false,
                    TargetedConsumer(model, 13),
                    BoundAction(model, 6))
            }
            8 -> (payload as ExternalOnboardingFooterModel).markNextButtonIdle()
            // Forwards to another MNAction's run, so this dispatcher can wrap any other action.
            9 -> (payload as MNAction).run()
            10 -> (payload as InternalMembershipStatusFragmentModel).beginStrategy(
                InternalOnboardingStrategy.QUESTIONS_AND_APPROVAL
            )
            else -> {
                val fragment = payload as WebFragment
                // The flag is set before FragmentNavigator handles the back press, so it is
                // already in place while that handling runs.
                fragment.backPressed = true
                FragmentNavigator.handleBackPressed()
            }
        }
    }
}
