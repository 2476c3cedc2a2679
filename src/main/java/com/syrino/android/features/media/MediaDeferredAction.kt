/*
 * Holds one of two deferred actions and runs it when runThrows is called, choosing by kind. Kind 0
 * closes an asset input stream and its file descriptor through AssetHandler. Any other kind
 * fetches the purchased bundle for a plan fragment over the network. The untyped first and second
 * fields are cast according to kind, so a kind paired with the wrong payload throws a
 * ClassCastException only when the action runs, not when it is built.
 */
package com.syrino.android.features.media

import android.os.ParcelFileDescriptor

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel

import com.syrino.android.ui.utils.DialogUtil

import java.io.InputStream
import java.io.Serializable

class MediaDeferredAction(val kind: Int, val first: Any?, val second: Any?) :
    MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            // Closes an asset stream together with its file descriptor
            0 -> {
                val iStream = first as InputStream
                val pfd = second as ParcelFileDescriptor
                AssetHandler.safelyCloseInputStream(iStream)
                AssetHandler.safelyCloseParcelFileDescriptor(pfd)
            }
            else -> {
                val planId = first as SettingsPlanFragment
                val showPaymentOnSuccessConsumer = second as LegacyButtonModel
                // Both callbacks call markIdle, so the button leaves its busy state whether the
                // fetch succeeds or fails.
                NetworkPresenter.getPurchasedBundle(
                    planId,
                    planId.bundle.id,
                    { purchasedBundle ->
                        // The fragment keeps the refreshed bundle; the button is ready again.
                        planId.bundle = purchasedBundle
                        showPaymentOnSuccessConsumer.markIdle()
                    },
                    { error ->
                        showPaymentOnSuccessConsumer.markIdle()
                        DialogUtil.showError(error)
                    }
                )
            }
        }
    }
}
