/*
 * Runs one of eleven fixed callbacks on an untyped target chosen by an integer selector, casting
 * the target in each branch. Most branches are single calls. Selector 2 is a promo-card flow: it
 * marks the card's model busy and builds one shared completion action. It then joins, shows the
 * about page, fetches a bundle, requests an invite or navigates, depending on the space's
 * membership, visibility and payment flags. Any selector outside 0 to 9 hides the spinner of a
 * ViewImageDialogBinding.
 */
package app.callbacks.dispatch

import app.actions3.DeferredConsumer
import app.consumers.RetryActionConsumer
import app.consumers2.ActionCallbackConsumer
import app.dispatch.ActionDispatcher
import app.dispatch13.ForwardingConsumer
import app.dispatch13.MultiActionConsumer
import app.dispatch13.SuccessForwardAction
import app.dispatch3.SwitchedAction
import app.errors.CommandErrorConsumer
import app.listeners.EditClickListener
import app.network.consumers.ChecklistSwitchConsumer
import app.network.consumers.UnlockSwitchConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.gone
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.feed.components.polls.PollComposite
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.settings.fragments.billing.UpdateCardFragment
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

// Serializable action that runs one of several callbacks on [target], chosen by [selector].
class SpaceCallbackAction(val target: Any, val selector: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (selector) {
            0 -> ((target as MNDebouncer)).unlock()
            1 -> ((target as DeepLinkContext)).signalSuccess()
            2 -> {
                val component = target as PromoCardComponent
                // While the model is busy the click does nothing, so repeated taps start nothing
                // new. markBusy runs before any branch below.
                if (!component.model.isBusy) {
                    val model = component.model
                    model.markBusy()
                    // This single SwitchedAction(component, 1) is shared by every path below. Each
                    // path calls it directly, passes it along or wraps it in success and error
                    // consumers.
                    val onComplete = SwitchedAction(component, 1)
                    // The checks run in order: host join, then not a member and not public, then
                    // member, then plain join. For example, a public space the user has not joined
                    // skips the first two checks and fails isMember, so it reaches joinSpace at
                    // the end.
                    if (component.canJoinAsHost()) {
                        component.joinSpace { onComplete.run() }
                    } else if (!component.model.flexSpace.isMember
                        && !component.model.flexSpace.isPublic) {
                        if (component.model.flexSpace.isPaid) {
                            // Paid plans that cannot be bought in the app only show the space's about page
                            if (!Network.intermediate(true).canPurchaseDigitalPlans()
                                && component.model.flexSpace.suggestedPlan.isPaid()) {
                                component.model.flexSpace
                                    .showSpaceAbout(SuccessForwardAction(0, onComplete), ChecklistSwitchConsumer(1, onComplete), ChecklistSwitchConsumer(0, onComplete),
                                        false)
                            } else if (component.model.flexSpace.isSuggestedPlanBundleTypeMultiple) {
                                // Same call as above, but with true as the last argument, for
                                // suggested plans whose bundle type is multiple.
                                component.model.flexSpace
                                    .showSpaceAbout(SuccessForwardAction(0, onComplete), ChecklistSwitchConsumer(1, onComplete), ChecklistSwitchConsumer(0, onComplete),
                                        true)
                            } else {
                                // Otherwise the suggested plan's bundle is fetched by bundleId,
                                // with onComplete wrapped in both the success and the error
                                // consumer.
                                NetworkPresenter.getBundle(component,
                                    component.model.flexSpace.suggestedPlan.bundleId,
                                    ActionCallbackConsumer(2, component, onComplete), ForwardingConsumer(1, onComplete))
                            }
                        } else {
                            // A private space that is not paid gets an invite request instead.
                            NetworkPresenter.requestInviteForSpace(component,
                                component.model.flexSpace.id, DeferredConsumer(1, onComplete, component),
                                UnlockSwitchConsumer(1, onComplete))
                        }
                    } else if (component.model.flexSpace.isMember) {
                        component.navigateToSpace(onComplete)
                    } else {
                        component.joinSpace { onComplete.run() }
                    }
                }
            }
            3 -> {
                ((target as LegacyCheerBarComponent)).cheerOrJoin()
            }
            4 -> {
                val composite = target as PollComposite<*, *, *>
                // The poll model is set idle before the loading dialog is closed.
                composite.pollComponent.model.markIdle()
                LoadingDialog.close()
            }
            5 -> {
                ((target as PostDetailFragment)).fetchComments()
            }
            6 -> (target as ExternalNetworkJoinSignUpFragmentModel).strategy.clearNavigationHistory()
            7 -> (target as ExternalMembershipStatusFragmentModel).beginStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL)
            8 -> {
                val fragment = target as UpdateCardFragment
                // Deletes the card whose id comes from existingCustomerData.
                // EditClickListener(fragment, 6) and CommandErrorConsumer(7) are passed as the
                // handlers.
                NetworkPresenter.deletePaymentCard(fragment, fragment.existingCustomerData.card.id,
                    EditClickListener(fragment, 6), CommandErrorConsumer(7))
            }
            9 -> {
                // Same two calls as DialogCallbackAction selector 8: stop the animation with
                // false, then mark it stopped.
                val model = (target as BaseComponent<*, *>).model
                model.stopAnimation(false)
                model.markAnimationStopped()
            }
            else -> (target as ViewImageDialogBinding).spinner.gone()
        }
    }
}
