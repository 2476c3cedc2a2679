/*
 * Runs one of a few fixed UI steps, chosen by the case index given at construction, each time
 * runThrows is called; the only state is that Int, so the class implements Serializable with
 * nothing else to store.
 */
package dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.ui.dialogs.LoadingDialog

import java.io.Serializable

import timber.log.Timber

@Suppress("unused")
class DispatchAction(val caseIndex: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (caseIndex) {
            // Case 0 closes the loading dialog before stepping back, so the dialog is gone before
            // the previous screen returns.
            0-> {
                Timber.d("New Avatar Saved to Server!")
                LoadingDialog.close()
                FragmentNavigator.handleBackPressed()
            }
            1-> { FragmentNavigator.handleBackPressed() }
            // Cases 2 and 3 behave the same: both open the current user's profile.
            2-> { ProfileFragment.createForCurrentUser().show() }
            3-> { ProfileFragment.createForCurrentUser().show() }
            else -> { VideoDialog.isShowing }
        }
    }
}
