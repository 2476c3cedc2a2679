/*
 * Packs a target object and an integer case into one serializable MNAction, so one class can stand
 * for many small deferred actions. When the action runs, runThrows switches on caseIndex, casts
 * payload to the type that case expects and calls one method on it. The case must match the
 * payload's real type, because a mismatched pair is not rejected when the action is built but
 * fails with a ClassCastException when it runs. Indices 0 through 9 each have their own branch,
 * and every other value, negatives included, falls through to the ButtonModel branch.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.content.posts.global.fragments.GlobalCreationFragmentModel
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.NavigationButtonModel
import timber.log.Timber
import java.io.Serializable

/**
 * Runs one of several callback actions on [payload], chosen by [caseIndex].
 */
class ErrorConsumer(@JvmField val payload: Any, @JvmField val caseIndex: Int) : MNAction, Serializable {
    /**
     * Each branch casts before it calls, so a failed cast or an exception from the called method
     * propagates out of runThrows. The Throws annotation declares that checked Exception to Java
     * callers.
     */
    @Throws(Exception::class)
    override fun runThrows() {
        when (caseIndex) {
            0 -> {
                // Case 0 always reports false to the stored consumer, and it goes through
                // safeInvoke rather than a direct accept.
                val onSuccess = payload as MNConsumer<Any?>
                MNCallback.safeInvoke(onSuccess, false)
            }
            1 -> {
                val context = payload as DeepLinkContext
                Timber.d("Web UI Launch Success...")
                context.signalSuccess()
            }
            2 -> {
                val fragment = payload as BaseConversationDetailFragment
                fragment.onMessageSent()
            }
            3 -> {
                val model = payload as GlobalCreationFragmentModel
                model.searchResults.clear()
            }
            4 -> {
                val model = payload as NavigationDrawerViewModel
                model.setSideEffect(null)
            }
            5 -> {
                val model = payload as LinkModel
                model.markIdle()
            }
            6 -> {
                val composite = payload as EventInfoComposite
                // Case 6 tells the model its state changed before it repopulates the view, so
                // onPopulateView runs after that signal.
                composite.model.signalStateChanged()
                composite.onPopulateView()
            }
            7 -> {
                val fragment = payload as PostFragment
                fragment.composerComponent.addHashtagPoundAtCursorPosition()
            }
            8 -> {
                val model = payload as InternalMembershipStatusFragmentModel
                // Case 8 always starts the internal-onboarding bypass on the plan selection
                // screen. Nothing read from the payload chooses the strategy or the screen.
                model.beginBypassStrategy(
                    InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                    InternalOnboardingScreen.PLAN_SELECTION
                )
            }
            9 -> {
                val model = payload as NavigationButtonModel
                model.markIdle()
            }
            else -> (payload as ButtonModel).markIdle()
        }
    }
}
