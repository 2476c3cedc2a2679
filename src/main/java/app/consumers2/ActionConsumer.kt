/*
 * Adapts a one-argument callback to several fixed continuations: the selector picks a branch in
 * acceptThrows, which casts the two captured values and the incoming argument to the types that
 * branch expects. Selectors 0 to 3 copy the incoming result or error into a captured event,
 * button, draft or grant and then run the captured action. Any other selector starts a bundle
 * purchase for a wallet model. A selector paired with values of the wrong types fails with
 * ClassCastException when it is called, not when it is built.
 */
package app.consumers2

import app.actions2.WalletActionTask
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.KalturaGrantData
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.screens.FeedErrorConsumer
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.web3.components.ConfirmWalletModel
import com.syrino.android.ui.fragments.MBFragment
import kotlin.jvm.internal.Ref
import java.io.Serializable

// Runs one of several callbacks, chosen by [selector], with the captured values.
class ActionConsumer(
  val selector: Int,
  val first: Any?,
  val second: Any?
) : MNConsumer<Any?>, Serializable {

  /**
   * Each branch performs all its casts before any side effect, so a mismatched argument throws
   * before the captured objects are changed.
   */
  override fun acceptThrows(o: Any?) {
    when (selector) {
      0 -> {
        val event = first as Event
        val action = second as MNAction
        val data = o as EventInstanceData

        // The event's data is replaced with one rebuilt from the instance before the action runs,
        // so the action sees the new data.
        event.data = EventData.createFromInstance(data)

        action.run()

      }
      1 -> {
        val model = first as ButtonModel
        val action = second as MNAction
        val e = o as CommandError

        // The label is reset to the retry string and then marked dirty, both before the captured
        // action runs.
        model.buttonText = MNString.fromStringRes(R.string.try_again)
        model.markDirty()
        action.run()

      }
      2 -> {
        val draft = first as BaseDraft
        val action = second as MNAction
        val data = o as AssetData

        // This is read before pendingAsset is reset below, so the slot choice reflects the draft
        // as it was when the upload finished.
        val hasPendingVideo = draft.hasPendingVideoAsset

        // The upload state is reset and any embedded link is replaced with an empty one.
        draft.pendingAsset = FileInfo.empty
        draft.uploadingAsset = false
        draft.embeddedLinkData = EmbeddedLinkData()

        // A pending video goes into attachedVideoAsset and anything else goes into attachedAsset;
        // the other slot keeps its value.
        if (hasPendingVideo) {
          draft.attachedVideoAsset = data
        } else {
          draft.attachedAsset = data
        }

        MNCallback.safeInvoke(action)
        // The dirty state is republished after the callback, so collectors of the flow see the
        // draft with its new asset.
        draft._isDirtyFlow.value = draft.isDirty()
        
      }
      3 -> {
        // The grant is held in a Kotlin Ref whose element is cast to KalturaGrantData; its
        // uploadId is set from the upload response before the action runs.
        val grant = first as Ref.ObjectRef<*>
        val action = second as MNAction
        val data = o as KalturaUploadData

        (grant.element as KalturaGrantData).uploadId = data.id

        action.run()

      }
      else -> {
        val model = first as ConfirmWalletModel
        // The wallet's confirmation screen: the internal one, or the legacy one (in-app plan gates off).
        val fragment = second as MBFragment
        val onSuccessCallback = o as MNAction

        // The analytics event is sent before the purchase starts, so it is recorded whether or not
        // the purchase succeeds.
        LegacyAnalytics.sendEvent("submitted member_funnel", "submit", "member_funnel", "bundle_buy_crypto_wallet_form_internal")

        model.markBusy()
        // The model is marked busy first. Success is routed to WalletActionTask with selector 2,
        // failure goes to FeedErrorConsumer with selector 1, and both carry onSuccessCallback.
        PaymentController.buyBundle(fragment,
            model.bundle,
            model.plan.id,
            null,
            model.wallet,
            WalletActionTask(onSuccessCallback, model, 2, fragment),
            FeedErrorConsumer(1, onSuccessCallback)

        )

      }
    }
  }
}
