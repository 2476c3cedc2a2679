/*
 * Runs one of nine fixed callbacks on an untyped target chosen by an integer selector, casting the
 * target in each branch, so a selector paired with the wrong target type throws
 * ClassCastException. The branches unlock a debouncer, forward to a lambda or another MNAction,
 * remove or open media attachments, mark a video status complete, or step onboarding models.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import timber.log.Timber

// Serializable action that runs one of several callbacks on [target], chosen by [selector].
class MediaCallbackAction(val target: Any, val selector: Int) : MNAction, Serializable {
    override fun runThrows() {
        // Selectors 0 to 7 have their own branches. Any other value, such as 8 or -3, marks the
        // InternalOnboardingFooterModel's next button idle.
        when (selector) {
            0 -> (target as MNDebouncer).unlock()
            1 -> (target as Function0<*>).invoke()
            2 -> {
                val component = target as ComposerBarComponent
                Timber.d("Media Delete Clicked")
                component.removeAttachment()
            }
            3 -> (target as MNAction).run()
            4 -> {
                val component = target as PlanLinkAttachmentSmallComponent
                // A model with its own click handler only signals the click. Otherwise the
                // embedded link gets a read event and then its URL is handed to UrlUtil, in that
                // order.
                if (component.model.hasClickHandler()) {
                    component.model.signalClick()
                } else {
                    component.model.planLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(component.model.planLinkAttachment.url)
                }
            }
            5 -> (target as VideoStatus).markComplete()
            6 -> {
                val model = target as ExternalLinkedInAuthFragmentModel
                // The pending flag is cleared before the strategy goes back.
                model.authorizationPending = false
                model.strategy.goBack()
            }
            7 -> {
                (target as ExternalMembershipStatusFragmentModel).beginStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL)
            }
            else -> {
                (target as InternalOnboardingFooterModel).markNextButtonIdle()
            }
        }
    }
}
