/*
 * Turns one incoming value into a user refresh or a question fetch, depending on the kind fixed at
 * construction. The handler, first and second fields are typed loosely and cast per branch, so the
 * caller must pair each kind with matching objects.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

// Kind 0 refreshes the user after a restored membership; any other kind starts the about-me question flow.
class MembershipRestoreConsumer(
    val kind: Int,
    val handler: SubscriptionHandler,
    val first: Any,
    val second: Any
) : MNConsumer<Any?>, Serializable {
    /**
     * Every cast here is unchecked at construction time, so a kind paired with the wrong objects
     * or param throws ClassCastException only when a value arrives.
     */
    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                val action = first as MNAction
                val consumer = second as MNConsumer<Any?>
                val userData = param as UserData
                Timber.d("User network membership restored! Refreshing user...")
                // The stored action and consumer are not called directly; they are passed to the
                // refresh wrapped with tags 0 and 1.
                User.current().refresh(handler, DispatchingAction(action, 0), ConfigConsumer(1, consumer))
            }
            else -> {
                val component = handler as ButtonComponent
                val fragment = first as ProfileEditFragment
                val useCase = second as GetAboutMeQuestionsImpl
                val buttonModel = param as ButtonModel
                // The button is marked dirty before the coroutine starts, and it is marked idle
                // again only from the completion lambda given to the fetch.
                buttonModel.markDirty()
                // Launching on the component's lifecycleScope means the fetch is cancelled
                // together with that scope.
                component.lifecycleScope.launch { fragment.fetchAboutMeQuestions(useCase) { buttonModel.markIdle() } }
            }
        }
    }
}
