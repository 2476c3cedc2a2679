/*
 * Serves two unrelated screens through one BiConsumer, chosen by mode. Target is cast to the
 * screen that mode expects, so a wrong pairing fails with ClassCastException.
 */
package onboarding.wallet

import app.consumers.RetryActionConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Mode 0 forwards an edited answer to the question model; any other mode unlinks the given wallet.
 */
class AnswerChangeOrWalletUnlinkCallback(
    @JvmField val target: SubscriptionHandler,
    @JvmField val mode: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(first: Any?, second: Any?) {
        when (mode) {
            0 -> {
                val component = target as ExternalQuestionAnswerComposite
                // Only the second argument, the new answer text, is used; this mode ignores the
                // first.
                val text = second as String
                component.model.signalAnswerChanged(text)
            }
            else -> {
                val fragment = target as WalletManagementFragment
                val wallet = first as Wallet
                // The same onComplete action is passed to unlinkWallet directly and again wrapped
                // in the RetryActionConsumer given as the fourth argument.
                val onComplete = second as MNAction
                NetworkPresenter.unlinkWallet(
                    fragment,
                    wallet,
                    onComplete,
                    RetryActionConsumer(5, onComplete)
                )
            }
        }
    }
}
