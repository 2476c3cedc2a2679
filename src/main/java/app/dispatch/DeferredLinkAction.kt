/*
 * Delivers one of four values to `callback`, picked by `caseIndex`. No target object is held, so
 * each value is either a constant or read from global state when the action runs. Every index
 * above 2 delivers `WalletProvider.METAMASK`.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.data.models.User
import com.syrino.android.features.web3.constants.WalletProvider
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Serializable action; [caseIndex] selects what is passed to [callback].
 */
class DeferredLinkAction(
    val caseIndex: Int,
    val callback: MNConsumer<Any?>
) : MNAction, java.io.Serializable {
    override fun runThrows() {
        when (caseIndex) {
            // --- #0: App ---
            0 -> {
                MNCallback.safeInvoke(callback, false)
            }
            // --- #1: DeepLinkManager ---
            1 -> {
                Timber.d("Deep Link (Deferred) Endpoint Executed Successfully")
                // The state transition and the closing of the loading dialog both happen before
                // the success result is delivered, so they are already done when the callback
                // runs.
                DeepLinkManager.transitionState(1)
                LoadingDialog.close()
                MNCallback.safeInvoke(callback, DeepLinkResult.success())
            }
            // --- #2 ---
            2 -> {
                // The flag is read from the current user when the action runs, not when it is
                // constructed.
                MNCallback.safeInvoke(callback, User.current().hasCancelingNetworkSubscription)
            }
            // --- default: DialogUtil ---
            else -> {
                callback.accept(WalletProvider.METAMASK)
            }
        }
    }
}
