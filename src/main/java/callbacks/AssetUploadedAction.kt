/*
 * Finishes a GIF pick after the draft's asset upload succeeds; CallbackDispatcher case 0 passes it
 * to uploadAsset as the success action. runThrows updates a quick-post draft's crop flag and
 * aspect ratio, logs the pick, releases the busy item, notifies the draft and navigates back.
 */
package callbacks

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable, so every captured object travels with the action wherever it is serialized.
 */
class AssetUploadedAction(val draft: BaseDraft,
                          val popup: GifPickerPopup,
                          val component: GifPickerItemComponent,
                          val model: GifPickerItemModel,
) : MNAction, Serializable {
    override fun runThrows() {
        Timber.d("Asset Uploaded!")
        (draft as? DraftQuickPost)?.let { quickPost: DraftQuickPost ->
            quickPost.hasCroppedImage = true
            quickPost.setImageAspectRatio((component.model as GifPickerItemModel).originalAspectRatio)
        }
        // Clearing initialized reopens the guard in CallbackDispatcher case 0, so the popup
        // accepts another pick.
        popup.initialized = false
        LegacyAnalytics.sendEvent("select gif_picker gif",
                                  "click",
                                  "gif_picker",
                                  (component.model as GifPickerItemModel).analyticsContext.screenName)

        model.markBusy(false)
        draft.notifyAssetChange()
        FragmentNavigator.handleBackPressed()
    }
}
