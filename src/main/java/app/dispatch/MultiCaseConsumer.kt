/*
 * Handles single values from various callers, with the behaviour picked by kind. Some kinds only
 * cast the value to the expected type, so a mismatch throws from acceptThrows. The other kinds
 * log, show an error dialog, close the loading dialog, start a pair conversation, or open the
 * privacy policy link in the browser.
 */
package app.dispatch

import app.handlers2.ErrorLogConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/** Consumer whose behaviour is picked by [kind]; some branches only check the value's type. */
class MultiCaseConsumer(val kind: Int):MNConsumer<Any?>, Serializable {
	override fun acceptThrows(any:Any?) {
		when(kind) {
			0 -> {
				// Kinds 0, 3 and 5 only cast, and their target types are non-null, so a null value
				// throws here too.
				val flag = any as Boolean
			}
			1 -> {
				val error = any as CommandError
				// Only the current network's name is logged, not the error's message.
				Timber.w("Failed fetching top feed IDs for the current Network: '" + Network.current().name + "}'")
			}
			2 -> {
				// Unlike kind 0, this cast is nullable, so null is accepted and logged.
				val success = any as Boolean?
				Timber.d("Handle URL Success: %s", success)
			}
			3 -> {
				val errorCB = any as CommandError
			}
			4 -> {
				val conversation = any as Conversation
				// Failures while starting the conversation go to ErrorLogConsumer(3).
				PairConversationDetailFragment.beginCreate(conversation, ErrorLogConsumer(3))
			}
			5 -> {
				val value = any as Double
			}
			6 -> {
				val errorCB = any as CommandError
				DialogUtil.showError(errorCB)
			}
			7 -> {
				val error = any as CommandError
				Timber.e("Failed to commit the user changes: ${error.message}")
				DialogUtil.showBoostContextualError(error)
				LoadingDialog.close()
			}
			8 -> {  // SettingsInfoFragment
				val item = any as NavigationButtonModel
				// The tapped item is not read, so any NavigationButtonModel opens the same link.
				AppUtil.launchBrowser(AppConfig.getPrivacyPolicyLink())
			}
			else -> {
				val bool = any as Boolean
				// The Boolean's value does not matter; the loading dialog is closed either way.
				LoadingDialog.close()
			}
		}
	}
}
