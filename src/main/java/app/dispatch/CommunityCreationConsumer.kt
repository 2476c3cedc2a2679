/*
 * Handles the result of one asynchronous step, picking the branch by the mode fixed at
 * construction, and forwards an outcome to the wrapped callback. Mode 0 installs a newly created
 * network and its host user into AppSession, finalizes the session and marks it ready. Mode 1
 * turns a member list into a dialog result, and any other mode treats the result as a
 * CommandError. The caller must pair each mode with the result type it delivers, because each
 * branch casts without checking and a mismatch throws ClassCastException.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.CommunityCreationData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import app.compose.MiscUtils as MessageFormatter
import timber.log.Timber
import java.io.Serializable

class CommunityCreationConsumer(
    val mode: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(result: Any?) {
        when (mode) {
            0 -> run {
                val data = result as CommunityCreationData
                // Network and user are stored before logging, since both log lines read them back
                // from AppSession.
                AppSession.currentNetwork = Network.from(data.community)
                AppSession.currentUser = User.from(data.user)
                Timber.d(
                    StringBuilder("New Network Created: ").append(AppSession.currentNetwork.name).append(" (").append(AppSession.currentNetwork.id)
                        .append(")").toString()
                )
                Timber.d(
                    StringBuilder("New Network Host: ").append(AppSession.currentUser.email).append(" (").append(AppSession.currentUser.id)
                        .append(")").toString()
                )
                // The session is finalized with the new user's token before the state changes to
                // READY, so the state is already READY when the callback gets the success result.
                AppSession.finalizeNewSession(data.user.newUserToken)
                AppSession.changeState(AppSessionState.READY)
                MNCallback.safeInvoke(callback, AppSessionResult.success())
            }
            1 -> run {
                val members = result as ListData<*>
                // An empty list builds no dialog and passes String.empty() instead. Otherwise the
                // items are copied into an ArrayList of MemberData and the dialog helper's return
                // value is passed on. That cast is unchecked, so a wrong element type fails only
                // when an element is used.
                if (members.isEmpty()) {
                    callback.accept(String.empty())
                } else {
                    callback.accept(MembersNotMentionedPopup.showAppropriateDialog(ArrayList(members.items as List<com.syrino.android.data.json.MemberData>)))
                }
            }
            else -> run {
                // Any mode other than 0 and 1, negatives included, ends here.
                val error = result as CommandError
                Timber.e(MessageFormatter.concat("Failed to delete post: ", error.message))
                MNCallback.safeInvoke(callback, error)
            }
        }
    }
}
