/*
 * Turns outcomes of a membership check, a network fetch, a location permission answer and card
 * tokenisation into calls on the stored callback, choosing the branch by kind. Kinds 0, 1 and the
 * default expect a CommandError, and kind 2 expects a Boolean. Kind 1 also moves AppSession to a
 * new state before it reports, so whoever receives the callback already sees the changed state.
 */
package app.dispatch

import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.contexts.MBApplication
import timber.log.Timber
import java.io.Serializable

// Consumes a result and forwards it to [callback]; the handling is selected by [kind].
class MembershipResultConsumer2(val kind: Int, val callback: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                val commandError = param as CommandError
                Timber.w("Critical error occurred when checking user membership status.")
                // The callback hears false before the terminal failure begins, so it is told about
                // the result first.
                callback.accept(false)
                App.beginTerminalFailure(commandError.toString())
            }
            1 -> {
                val commandError = param as CommandError
                Timber.d("Network Fetch Failure! HTTP ${commandError.status}")
                val appSessionResult = AppSessionResult.networkFetchFailure(commandError)
                // The error is mapped to a session result, and its errorCode picks the next state.
                // For 200, the state is 11 if a user token exists for the current network and 2 if
                // not. For 300, the state is 10, and any other code gives 1.
                when (appSessionResult.errorCode) {
                    200 -> { when (AppSession.hasUserToken(AppSession.currentNetwork.id)) { true -> { Timber.w("User Token Authorization Failure!"); AppSession.changeState(11) } false -> { Timber.w("Application Token Authorization Failure!"); AppSession.changeState(2) } } }
                    300 -> { Timber.e("Target Network Not Found!"); AppSession.changeState(10) }
                    else -> { Timber.w("Network Fetch Non-Fatal Problem. Marked for Pending Refresh..."); AppSession.changeState(1) }
                }
                // Runs after the state change in every sub-branch, and forwards the whole mapped
                // result rather than a boolean.
                MNCallback.safeInvoke(callback, appSessionResult)
            }
            2 -> {
                val booleanValue = param as Boolean
                // Only a true answer has any effect here. It turns tracking on if it is off and
                // caches the last known location. The cached location stays unchanged when the
                // main activity has no API client.
                if (booleanValue) { if (!LocationTracker.isEnabled) LocationTracker.enableLocation(true); val apiClient = MBApplication.mainActivity.googleApiClient; if (apiClient != null) LocationTracker.lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient) }
                callback?.accept(booleanValue)
            }
            else -> {
                val commandError = param as CommandError
                Timber.d("Could not create stripe token for card: %s", commandError.message)
                // Unlike kind 0, which reports false, this branch forwards the error object
                // itself.
                MNCallback.safeInvoke(callback, commandError)
            }
        }
    }
}
