/*
 * Routes a two-argument callback to one of three targets picked by kind. It casts target to the
 * type that branch expects, so a mismatched target throws ClassCastException. Any kind other than
 * 0 or 1 takes the wallet branch.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import java.io.Serializable

class BranchingBiConsumer(
    val target: Any,
    val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t: Any?, u: Any?) {
        when (kind) {
            0 -> with(target as BaseFeedFragment) {
                refreshBranding(t as MNAction)
            }
            1 -> with(target as ExternalSignUpFragmentModel) {
                // The delayed password check runs only when the new value differs from
                // lastCheckedPassword, so an unchanged value starts nothing.
                if (u as String? != lastCheckedPassword) delayedPasswordCheck.run()
            }
            else -> with(target as LegacyInternalSelectWalletFragment) {
                val onComplete = u as MNAction
                // On success, onComplete goes to onWalletCreated; on failure, onComplete runs
                // directly.
                NetworkPresenter.createWallet(this, t as CreateWalletBody, {
                    onWalletCreated(onComplete)
                }, {
                    onComplete.run()
                })
            }
        }
    }
}
