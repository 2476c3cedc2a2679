/*
 * Runs once a user fetch succeeds and turns a saved session into the active one. It sets the
 * current network from the stored network data and the current user from the fetched data,
 * finalizes the session with the token for userId, marks the state READY, and reports success to
 * onComplete.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.constants.AppSessionState
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import java.io.Serializable
import timber.log.Timber

/** Activates a saved session once the user has been fetched. */
class UserFetchConsumer(val networkData: NetworkData, val userId:Long, val onComplete: MNConsumer<Any?>):MNConsumer<Any?>, Serializable {
			override fun  acceptThrows(any:Any?) {
		val userData = any as UserData
		Timber.d("User Fetch Successful ${userData.email} (${userData.id})")
		Timber.d("Activating Saved Session...")

		// The network and user are set before the session is finalized and the state changes, so
		// both are in place once the state is READY.
		AppSession.currentNetwork = Network.from(networkData)
		AppSession.currentUser = User.from(userData)
		AppSession.clearIntermediateNetwork()
		AppSession.finalizeNewSession(AppSession.getUserToken(userId))
		AppSession.changeState(AppSessionState.READY)
		// onComplete gets a fresh success result, never the fetched UserData.
		MNCallback.safeInvoke(onComplete,AppSessionResult.success())
	}
}
