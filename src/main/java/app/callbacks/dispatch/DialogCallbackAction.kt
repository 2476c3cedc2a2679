/*
 * Maps an integer selector to one of eleven fixed callbacks and runs it on an untyped target,
 * casting the target to the type each branch needs. Selector numbers belong to this class only:
 * the same beginStrategy call is selector 6 here but 7 or 8 in the sibling dispatch classes. Some
 * branches reset state and then close LoadingDialog, and selector 9 opens a dark one first.
 */
package app.callbacks.dispatch

import app.listeners.EditClickListener
import app.errors.CommandErrorConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

// Serializable action that runs one of several callbacks on [target], chosen by [selector].
class DialogCallbackAction(
    val target: Any,
    val selector: Int
) : MNAction, Serializable {

    /**
     * Each branch's cast is its precondition, so a target of the wrong type for its selector
     * throws ClassCastException here. Any selector outside 0 to 9, such as 12 or -1, reaches the
     * last branch, which passes "percentage" to an MNConsumer.
     */
    override fun runThrows() {
        when (selector) {
            0 -> (target as MNDebouncer).unlock()
            1 -> (target as Function0<*>).invoke()
            2 -> {
                (target as TableOfContentsDriver).isProcessing = false
                LoadingDialog.close()
            }
            3 -> {
                val fragment = target as PostFragment
                // The original tags are restored before onSetupTitle runs, and the loading dialog
                // is closed last.
                fragment.currentDraft.restoreOriginalTags()
                fragment.onSetupTitle()
                LoadingDialog.close()
            }
            4 -> (target as ExternalNetworkJoinSignUpFragmentModel).strategy.clearNavigationHistory()
            // OnboardingCallbackAction passes DialogCallbackAction(model, 5) as the success action
            // of AppSession.authorizeLinkedIn.
            5 -> (target as ExternalLinkedInAuthFragmentModel).performPostSocialAuth()
            6 -> (target as ExternalMembershipStatusFragmentModel).beginStrategy(ExternalOnboardingStrategy.PAID_QUESTIONS_AND_APPROVAL)
            7 -> (target as InternalPlanSelectionFragment).toggleBodyTouchIntercept(true)
            8 -> {
                val model = (target as BaseComponent<*, *>).model
                model.stopAnimation(false)
                model.markAnimationStopped()
            }
            9 -> {
                val dialog = target as SmallDialog
                // The dark loading dialog is shown before initializeFCM is called, and its success
                // and error handlers are built with their own selectors, 8 and 10.
                LoadingDialog.showDark()
                MBApplication.mainActivity.initializeFCM(EditClickListener(dialog, 8), CommandErrorConsumer(10))
            }
            else -> (target as MNConsumer<String>).accept("percentage")
        }
    }
}
