/*
 * Applies a request result to the object held in target, with the body chosen by caseId. Case 0
 * records a created introduction on the user, sends an analytics event and hands onJobComplete to
 * SwitchAction with id 1. Case 1 turns upload data into a video asset and runs a delegate. Any
 * other id settles a strict-privacy popup from a Boolean result.
 */
package app.consumers2

import app.dispatch11.SwitchAction
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.IntroductionData
import com.syrino.android.data.json.KalturaStoreUploadData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.dialogs.MBDialog
import kotlin.jvm.internal.Ref
import java.io.Serializable

/**
 * Consumer that runs one of several callbacks, selected by [caseId], on the received value.
 */
class PostResultConsumer(
    val caseId: Int,
    val target: Any?,
    val payload: Any?
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (caseId) {
            0 -> {
                val user = target as User
                // payload is a Kotlin function value, so it is wrapped in SwitchAction with id 1
                // rather than invoked here.
                val onJobComplete = payload as () -> Unit

                val response = value as PostData

                LegacyAnalytics.sendGAEvent(
                    "user_content_interaction",
                    "create_introduction",
                    null
                )

                // The pending introduction entry is dropped, and the introduction parsed from the
                // returned post replaces the user's stored one.
                user.pendingChanges.remove("introduction")
                user.userData.introduction = IntroductionData.fromPost(response)
                MNCallback.safeInvoke(SwitchAction(onJobComplete, 1))
            }

            1 -> {
                // target is a Ref.ObjectRef, the holder for a mutable variable shared with a
                // lambda. Setting element changes that shared variable, and the delegate runs only
                // after the new asset is in place.
                val videoAsset = target as Ref.ObjectRef<AssetData>
                val delegate = payload as MNAction
                val kaltura = value as KalturaStoreUploadData

                videoAsset.element = AssetData.createVideoAssetFromKalturaStore(kaltura)
                delegate.run()
            }

            else -> {
                val model = target as LegacyButtonModel
                val popup = payload as StrictPrivacyPopup
                val state = value as Boolean

                // On every result the button goes idle and navigation is blocked. Only a true
                // result enables dismissal on the popup's host, cast to MBDialog, and then
                // dismisses it.
                model.markIdle()
                popup.canNavigate = false

                if (state) {
                    (popup.containerHost as MBDialog).enableDismiss(true)
                    (popup.containerHost as MBDialog).dismiss()
                }
            }
        }
    }

}
