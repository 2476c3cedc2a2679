/*
 * Reacts to a command result chosen by id. Ids 0, 5, 6 and 8 treat t as a CommandError and log or
 * display it, id 3 shows t as a conversation fragment, and ids 1, 2, 4 and 7 do nothing. Any other
 * id ignores t and opens the SSO profile dialog.
 */
package app.handlers2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.screens.SSOProfileDialog
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import timber.log.Timber

class ErrorLogConsumer(val id:Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when(id){
            0 -> Timber.e("Send Event Log Failed: ${(t as CommandError).message}")
            1 -> {}
            2 -> {}
            3 -> (t as PairConversationDetailFragment).show()
            4 -> {}
            5 -> Timber.d(t as CommandError)
            6 -> ToastUtil.showError(t as CommandError)
            7 -> {}
            8 -> DialogUtil.showError(t as CommandError)
            else -> Timber.d("[SSO] Update Email Clicked").also {
                FragmentNavigator.showDialog(SSOProfileDialog.create(false))
            }
        }
    }

}
