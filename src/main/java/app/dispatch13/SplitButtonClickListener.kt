/*
 * Routes a click to one of five owners by actionId, casting the owner to the type each branch
 * needs: start an attachment check on the composer draft, open a pair conversation for a member,
 * dismiss a video dialog, signal a bundle card's primary button, or forward to a split button's
 * left listener. The owner must match the id or the cast fails at click time.
 */
package app.dispatch13

import android.view.View

import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.detail.components.MemberAttributionCardComponent
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.SplitButtonComponent

import app.actions.TrackingAction
import app.dispatch9.ComponentAction

import timber.log.Timber

internal class SplitButtonClickListener(
    private val owner: SubscriptionHandler,
    private val actionId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> (owner as ComposerBarComponent).run {
                Timber.d("File Attachment Button Clicked")
                (model as ComposerBarModel).draft.checkAttachmentAssociatedToDraft(
                    3,
                    TrackingAction(1),
                    ComponentAction(this, 2)
                )
            }
            1 -> (owner as MemberAttributionCardComponent).run {
                PairConversationDetailFragment.launchForMember(model.memberObject)
            }
            2 -> (owner as VideoDialog).run {
                dismiss()
            }
            3 -> (owner as BundleCardComponent).run {
                (model as BundleCardModel).signalPrimaryButtonClick()
            }
            else -> (owner as SplitButtonComponent).run {
                // The left listener is called only when one is set and the model is enabled, so
                // clicks on a disabled button are dropped without effect.
                if (leftButtonClickListener != null && model.isEnabled) {
                    leftButtonClickListener?.accept(this)
                }
            }
        }
    }
}
