package app.ui.click

import android.view.View
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.media.views.VideoUploadThumbnailView
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.GifPickerItemModel
import com.syrino.android.ui.views.BadgeWithCountView

/**
 * Click listener shared by several components; [type] selects which action runs on [target].
 */
class BadgeClickListenerWrapper(@JvmField val target: Any?, @JvmField val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Types 0 to 2 expect the matching target class, and any other value treats target as a
        // BadgeWithCountView. A mismatched target throws ClassCastException.
        when (type) {
            0 -> ((target as ImageAttachmentComponent).model as ImageAttachmentModel).imageAttachment.onSwitchToBackgroundClicked.run()
            1 -> (target as VideoUploadThumbnailView).onClickAction?.run()
            2 -> {
                val component = target as GifPickerItemComponent
                // Clicks are ignored until the GIF has loaded.
                if ((component.model as GifPickerItemModel).isGifLoaded) {
                    (component.model as GifPickerItemModel).signalClick()
                }
            }
            else -> {
                val badge = target as BadgeWithCountView
                // The spinner is switched on only when the badge view is visible.
                badge.showSpinner(badge.countView.visibility == View.VISIBLE)
            }
        }
    }
}
