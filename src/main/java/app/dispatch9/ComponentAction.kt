/*
 * Runs one stored UI step: runThrows switches on the kind fixed at construction, casts target to
 * the type that branch expects and calls into it. Pairing each kind with the right target type is
 * up to the creator, because a wrong pair throws ClassCastException only when the action runs. No
 * field changes between calls, so each run repeats the same step. Kinds 2 and 10 build further
 * action objects over the same target.
 */
package app.dispatch9

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.builders.SpaceAboutNavigationBuilder
import com.syrino.android.app.network.body.ProgressRequestBody
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.utils.DialogUtil
import app.dispatch11.BoundAction
import app.callbacks8.DispatchAction
import timber.log.Timber
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Runs one of several small UI actions on [target], chosen by [kind].
 */
class ComponentAction(private val target: Any, private val kind: Int) : MNAction, Serializable {
    /**
     * The as cast at the top of each branch also smart-casts target for the lines after it. If
     * that cast fails, the branch stops before any of its effects.
     */
    override fun runThrows() {
        when (kind) {
            0 -> {
                target as SpaceAboutNavigationBuilder
                target.showAboutPage()
            }
            1 -> {
                target as ProgressRequestBody.CountingSink
                target.progressReported = false
            }
            2 -> {
                target as ComposerBarComponent
                // The attachment is removed first. The model is then signalled with an
                // ActionConsumer over this same component with kind 3.
                target.removeAttachment()

                (target.model as ComposerBarModel).signalOnAttachFileClick(ActionConsumer(target, 3))
            }
            3 -> {
                target as NavigationDrawerViewModel
                target.setSideEffect(null)
            }
            4 -> {
                target as LinkModel

                target.markIdle()
            }
            5 -> {
                target as LiveBroadcastFragment
                target.onDismiss.run()
            }
            6 -> {
                target as ExternalShareLocationFragmentModel
                Timber.d("Updated User Location. Continuing Onboarding.")
                target.goForward()
            }
            7 -> {
                target as ExternalSignUpFragmentModel
                target.createAccountButtonModel.markBusy(false)
            }
            8 -> {
                target as InternalPaymentFragment
                (target.viewModel as InternalPaymentFragmentModel).onSecondaryButtonClicked()
            }
            9 -> {
                target as InternalMembershipStatusFragmentModel

                target.beginBypassStrategy(
                    InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                    InternalOnboardingScreen.PLAN_SELECTION
                )
            }
            10 -> {
                // Kind 10 casts the target twice, so it must be both a PostCard and an EventCard.
                // A card that is only a PostCard fails at the second cast, after BoundAction has
                // already been built.
                target as PostCard
                val action = BoundAction(target, 14)

                // recurring events ask whether to apply to this instance or to all instances
                if ((target as EventCard).event.isRecurring) {
                    // The dialog gets both the bound action and a DispatchAction over the same
                    // card with kind 9. Which one runs is decided inside DialogUtil.
                    DialogUtil.showSingleVsAllInstanceDialog(
                        5,
                        true,
                        action,
                        DispatchAction(target, 9)
                    )
                } else {
                    // Non-recurring events skip the dialog and run the bound action directly on
                    // the calling thread.
                    action.run()
                }
            }
            11 -> {
                target as OwnableSpace

                LiveBroadcastActivity.startForCaster(target)
            }
            else -> {
                // Kind 12 and above, and any negative kind, land here, so the target must then be
                // a Ref.BooleanRef.
                target as Ref.BooleanRef

                // BooleanRef is a mutable holder, so any code holding the same instance sees the
                // change.
                target.element = true
            }
        }
    }
}
