/*
 * Handles callbacks from UI models, choosing by `index` how to treat the single argument
 * `acceptThrows` receives. Some branches open screens, one clears cached conversations, and the
 * fallback reports an error. Every branch first casts the argument, so a mismatched argument
 * throws a ClassCastException even in the branches that do nothing more.
 */
package app.actions3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

class ModelEventConsumer(@JvmField val index: Int) : MNConsumer<Any?>,
    Serializable {

    override fun acceptThrows(u: Any?) {
        // Any index outside 0–5, such as 6, is handled by the error branch at the bottom.
        when (index) {
            // Branches that only cast their argument intentionally do nothing else
            0 -> {
                val commandError = u as CommandError
            }
            1 -> {
                val navigationButtonModel = u as NavigationButtonModel
                Timber.d("Starting Chat Completion Yes/No...")
                // The navigation button model is only cast; the yes/no completion fragment opens
                // no matter which button was pressed.
                AiChatCompletionYesNoFragment().show()
            }
            2 -> {
                val personGutterModel = u as PersonGutterModel
                // The profile opened is the one whose id comes from the person attached to the
                // tapped gutter.
                ProfileFragment.createForUser(personGutterModel.person.id).show()
            }
            3 -> {
                val recyclerModel = u as RecyclerModel
                Timber.d("Refreshing Conversations (Pull To Refresh)")
                // Pull-to-refresh clears the conversation store; the recycler model itself is not
                // touched.
                Conversations.clear()
            }
            4 -> {
                val badgeModel = u as BadgeModel
            }
            5 -> {
                val buttonGutterModel = u as ButtonGutterModel
            }
            else -> {
                val commandError = u as CommandError
                // The loading dialog is closed before the error toast so the two are not shown
                // together.
                LoadingDialog.close()
                ToastUtil.showError(commandError)
            }
        }

    }
}
