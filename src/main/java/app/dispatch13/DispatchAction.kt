/*
 * A serializable MNAction that performs one UI or network step on target, chosen by kind when
 * runThrows is called. Each branch casts target to the type its kind expects, and any kind above 6
 * treats target as a dialog to close with a result. Serializing an instance only succeeds if
 * target is itself serializable, because it is stored as a plain field.
 */
package app.dispatch13

import android.content.Intent

import app.actions6.DeferredCallbackAction
import app.dispatch.ErrorDispatchConsumer
import app.dispatch.SwitchConsumer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.dialogs.SmallDialog

import java.io.Serializable

class DispatchAction(
    val target: Any,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0 -> {
                val card = (target as PromoCardComponent)

                // Success goes to a SwitchConsumer bound to the same card with code 5, and
                // failures go to ErrorDispatchConsumer(1).
                NetworkPresenter.joinFlexSpace(
                        card,
                        card.model.flexSpace.id,
                        SwitchConsumer(card, 5),
                        ErrorDispatchConsumer(1)
                )
            }
            1 -> (target as PostDetailFragment).composer.focus()
            2 -> (target as CommentComponent).renderAndPopulate()
            3 -> {
                (target as LiveBroadcastFragment).also {
                    // The fragment is passed along with a DeferredCallbackAction bound to it, and
                    // refresh failures go to RxUtil's empty consumer.
                    it.broadcast.liveSpace.refresh(
                            it,
                            DeferredCallbackAction(it, 2),
                            RxUtil.getEmptyConsumer()
                    )
                }
            }
            4 -> (target as ExternalMembershipStatusFragmentModel).refreshStatus()

            5 -> (target as LegacyButtonModel).markIdle()
            6 -> {
                with ((target as BaseComponent<*, *>).model) {
                    stopAnimation(false)
                    markAnimationStopped()
                }
            }
            else -> {
                val dialog = target as SmallDialog
                // The result intent is attached before dismiss, so it is already in place when the
                // dialog closes.
                dialog.setReturnIntent(Intent().putExtra("Key::save_card", true))
                dialog.dismiss()
            }
        }

    }
}
