/*
 * A single View.OnClickListener serves several views. caseId picks the handler, and the one
 * captured target is cast to the type that handler needs. Each case hands the click to that
 * target: it removes a prompt card, cheers, runs an optional remove or replace callback, invokes a
 * "see more" handler, or calls an image listener. Any caseId other than 0 to 5 runs an
 * ActionWithTitle's action.
 */
package clicklisteners

import android.view.View
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.feed.components.ActionBarComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.media.attachments.image.ImageAttachmentModel
import com.syrino.android.features.media.views.VideoUploadThumbnailView
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent
import timber.log.Timber

class ClickDispatcher(
    val target: Any?,
    val caseId: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // If target does not match the cast for caseId, the click throws ClassCastException.
        when (caseId) {
            0 -> {
                val card = target as LargeIndividualPromptCard
                // The card asks its own promptSet to remove it.
                card.promptSet.dynamicRemovePrompt(card)
            }
            1 -> {
                val component = target as ActionBarComponent
                component.cheer()
            }
            2 -> {
                val component = target as ImageAttachmentComponent
                (component.model as ImageAttachmentModel).onRemoveAttachment?.run()
            }
            3 -> {
                val thumbnailView = target as VideoUploadThumbnailView
                thumbnailView.onReplaceThumbnailClicked?.run()
            }
            4 -> {
                val component = target as HtmlBlocksComponent
                Timber.d("See More Clicked")
                // The component is passed as the handler's argument along with its own
                // moreClickHandler.
                MNCallback.safeInvoke(component.moreClickHandler, component)
            }
            5 -> {
                val transformer = target as DynamicTitleHeaderComponent
                // The header passes itself to the listener, and a null listener ignores the click.
                transformer.imageClickListener?.accept(transformer)
            }
            else -> {
                val actionWithTitle = target as ActionWithTitle
                // This is the fallback for every unlisted caseId.
                actionWithTitle.action.run()
            }
        }
    }
}
