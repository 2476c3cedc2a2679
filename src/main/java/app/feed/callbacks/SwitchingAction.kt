/*
 * Bundles several deferred actions into one serializable MNAction whose behaviour is chosen by
 * kind, with target, payload and onDone cast differently per kind in runThrows. Kind 0 lowers a
 * post's comment counters by one comment and its replies and then runs the follow-up. Kind 1
 * passes a PurchaseSuccessHandler to PaymentController.onBundleBuyOrCancel, and kind 2 forwards a
 * wallet to the list model's unlink handler. Any other kind toggles a post block with the reason
 * not_interesting. A cast that does not match the stored value throws ClassCastException when the
 * action runs.
 */
package app.feed.callbacks

import app.dispatch11.SwitchedAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragmentModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.components.WalletListItemModel
import com.syrino.android.features.web3.components.WalletsListComposite
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.models.utils.MoreMenuResult
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import onboarding.actions.PurchaseSuccessHandler
import wallets.SpamReportAction

class SwitchingAction : MNAction, Serializable {
    @JvmField val target: Any?
    @JvmField val payload: Any?
    @JvmField val kind: Int
    @JvmField val onDone: Any?

    constructor(card: PostCard, onDone: SwitchedAction, payload: MNConsumer<Any?>) {
        target = card
        this.payload = payload
        kind = 3
        this.onDone = onDone
    }

    constructor(target: Any?, payload: Any?, kind: Int, onDone: Any?) {
        this.target = target
        this.payload = payload
        this.kind = kind
        this.onDone = onDone
    }

    override fun runThrows() {
        when (kind) {
            0 -> {
                val card: PostCard = target as PostCard
                val comment: Comment = payload as Comment
                val onSuccess: MNAction = onDone as MNAction
                // For example, with commentCount 10 and a parent comment with replyCount 4, one
                // for the comment and four for its replies leave 5, and rootCommentCount drops by
                // one. A non-parent comment lowers only commentCount, by one.
                card.post.commentCount--
                if (comment.isParent) {
                    card.post.rootCommentCount--
                    card.post.commentCount -= comment.replyCount
                }
                onSuccess.run()
            }

            1 -> {
                val fragment: MBFragment = target as MBFragment
                val model: InternalPaymentFragmentModel = payload as InternalPaymentFragmentModel
                val onProcessingComplete: MNAction = onDone as MNAction
                val handler = PurchaseSuccessHandler(fragment, model, onProcessingComplete)
                PaymentController.onBundleBuyOrCancel(handler)
            }

            2 -> {
                val composite: WalletsListComposite = target as WalletsListComposite
                val wallet: Wallet = payload as Wallet
                val walletItemModel: WalletListItemModel = onDone as WalletListItemModel
                val listener: MNBiConsumer<Wallet, MNAction>? = composite.listModel.onUnlinkWalletHandler
                // When the list model has no unlink handler, nothing happens. Otherwise the
                // handler receives the wallet and a SpamReportAction built with kind 0 over the
                // same wallet, composite and item model.
                if (listener != null) listener.accept(wallet, SpamReportAction(0, wallet, composite, walletItemModel))
            }

            else -> {
                val card: PostCard = target as PostCard
                val onReported: MNAction = onDone as MNAction
                // The generic cast is unchecked, so only the MNConsumer type itself is verified at
                // this point.
                val onDismiss: MNConsumer<MoreMenuResult?> = payload as MNConsumer<MoreMenuResult?>
                DialogUtil.togglePostBlock(card, "not_interesting", onReported, onDismiss)
            }
        }
    }
}
