/*
 * Serializable two-argument callback whose type selects one of two jobs: recording an answer to a
 * request-access question and refreshing the screen's submit state, or creating a wallet through
 * the network presenter. The target, model and both arguments are untyped and cast in each branch,
 * so a mismatch throws ClassCastException.
 */
package onboarding

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.RequestAccessQuestionData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalQuestionAnswerModel
import com.syrino.android.features.web3.components.WalletsListModel
import com.syrino.android.features.web3.models.json.body.CreateWalletBody
import com.syrino.android.features.web3.screens.WalletManagementFragment
import app.dispatch.MultiResultConsumer2
import app.consumers.ActionRunnerConsumer
import java.io.Serializable

/**
 *  0 = Request access question answered
 *  1 = Create wallet
 */
class WalletBiConsumer(private val type: Int, private val target: Any, private val model: Any) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(item: Any?, item2: Any?) {
        // Every type other than 0 takes the wallet-creation branch.
        when (type) {
            0 -> {
                val question = target as RequestAccessQuestionData
                val fragmentModel = model as ExternalScreeningQuestionsFragmentModel
                val componentModel = item as ExternalQuestionAnswerModel
                val answer = item2 as String
                // The answer is stored before updateSubmitEnabled runs, so the submit state is
                // recomputed with it included.
                ExternalOnboarding.requestAccess.answerQuestion(question.id, answer)
                fragmentModel.updateSubmitEnabled()
            }
            else -> {
                val fragment = target as WalletManagementFragment
                val walletModel = model as WalletsListModel
                val body = item as CreateWalletBody
                val finallyDo = item2 as MNAction
                // finallyDo goes into both the result consumer, alongside the wallets model, and
                // the action runner consumer, under codes 6 and 3.
                NetworkPresenter.createWallet(fragment, body, MultiResultConsumer2(6, walletModel, finallyDo), ActionRunnerConsumer(3, finallyDo))
            }
        }
    }

}
