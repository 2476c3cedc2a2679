/*
 * Full-size event link view that implements EventLinkAttachmentView by writing each value into an
 * inflated layout. The constructor inflates and binds the layout into this ConstraintLayout. Then
 * init sets the fixed look: a thumbnail rounded only at the top, a tiny filled see-event button
 * themed for the current network, and a title cut to one line with an ellipsis. The setters then
 * fill in the image, title, date, badge and remove button.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonViewModel
import java.time.ZonedDateTime

class EventLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView
{
    // With this view as root, View.inflate attaches the layout and returns this view, so bind
    // finds the children inside it.
    val binding: EmbeddedEventLinkViewLayoutBinding = EmbeddedEventLinkViewLayoutBinding.bind(
        View.inflate(context, R.layout.embedded_event_link_view_layout, this)
    )

    init {
        binding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.embedded_link_corner_radius))
        binding.linkButton.setButtonModel(
            ButtonViewModel.asFill(
                MNString.fromStringRes(R.string.see_event),
                ButtonViewModel.ButtonSize.TINY,
                Network.current().theme
            )
        )

        binding.linkTitle.ellipsize = TextUtils.TruncateAt.END
        binding.linkTitle.maxLines = 1
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDate(dateTime: ZonedDateTime, shouldShowTimezoneAbbr: Boolean) {
        // The timezone flag goes to the formatter, and the text it gives is resolved against this
        // view's context.
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(shouldShowTimezoneAbbr).get(context)
    }

    override fun setBadge(tag: Tag) {
        // Same badge factory as the small view, which passes 1 instead of 2 as the last argument.
        val model = BadgeModel.createEmbeddedLinkTag(tag, 0, 2)
        binding.linkBadge.setBadgeModel(model)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // onClose may be null; the listener is still set and then does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
