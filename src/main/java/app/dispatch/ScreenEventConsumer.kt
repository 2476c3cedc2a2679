/*
 * Dispatches screen events on a kind code. Kinds 0, 3 and 4 only check the argument's type. Kind 1
 * logs the refresh flag and closes the loading dialog. Kind 2 shows a contextual error dialog.
 * Kind 5 and every higher code ignore the argument and open profile editing.
 */
package app.dispatch

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

class ScreenEventConsumer(
	private val kind: Int
) : MNConsumer<Any?>, Serializable {
	public override fun acceptThrows(t: Any?) {
		when (kind) {
			0 -> t as CommandError
			1 -> {
				t as Boolean
				Timber.d("Refresh Completed: %s", t)
				LoadingDialog.close()
			}
			2 -> DialogUtil.showBoostContextualError(t as CommandError, true)
			3 -> t as Intent
			4 -> t as NavigationButtonModel
			else -> {
				Timber.d("Edit Profile Clicked", *arrayOfNulls<Any>(0))
				ProfileEditFragment.create().show()
			}
		}
	}
}
