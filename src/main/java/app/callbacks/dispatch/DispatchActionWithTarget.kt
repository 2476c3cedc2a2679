/*
 * Runs one of eleven single-target actions chosen by ordinal, casting the stored target to the
 * type that branch needs. Each instance is bound to one target and one branch, so it can be stored
 * and invoked later as an MNAction. A null or wrongly typed target makes the cast throw only when
 * runThrows runs. The branches include unlocking a debouncer, signalling deep-link success,
 * reporting a generic navigation error, setting the GIF search term, re-rendering a member list
 * and opening a question post for a space.
 */
package app.callbacks.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.components.LegacyButtonComponent

import java.io.Serializable

import timber.log.Timber

internal class DispatchActionWithTarget(val target: Any?, val ordinal: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (ordinal) {
            0 -> run {
                val hostController = target as MNDebouncer
                hostController.unlock()
            }
            1 -> run {
                val context = target as DeepLinkContext
                context.signalSuccess()
            }
            2 -> run {
                val theCommand = target as NavigationCommand
                // The command's error consumer always gets a freshly built generic error, never a
                // specific cause.
                theCommand.onError.accept(CommandError.genericError())
            }
            3 -> run {
                // The cast checks only that the target is a zero-argument function.
                val callback = target as () -> Unit
                callback()
            }
            4 -> run {
                val term = target as SearchBarModel
                Gifs.setSearchTerm(term.searchTerm)
            }
            5 -> run {
                val component = target as MemberListComponent
                // Rendering happens before the flag is cleared, so if renderAndPopulate throws,
                // hasPendingChange stays true.
                component.renderAndPopulate()
                component.hasPendingChange = false
            }
            6 -> run {
                val onComplete = target as MNAction
                onComplete.run()
            }
            7 -> run {
                val model = target as ExternalMembershipStatusFragmentModel
                model.beginStrategy(ExternalOnboardingStrategy.QUESTIONS_GATE)
            }
            8 -> run {
                val component = target as LegacyButtonComponent
                // Only the button's model is changed here; nothing is called on the component
                // itself.
                component.model.markIdle()
            }
            9 -> run {
                val hooks = target as WebJSHooks
                // The log line is written before the JavaScript call, so it appears even if that
                // call throws.
                Timber.d("Menu-Item Menu Canceled")
                hooks.jsFunctions.multiMenuCancel()
            }
            else -> run {
                val space = target as FlexSpace
                // setupQuestion runs on the draft before PostFragment.create receives it, so the
                // screen is built from the already prepared post.
                val post = DraftQuickPost.createForSpace(space)
                post.setupQuestion()
                PostFragment.create(post).show()
            }
        }
    }
}
