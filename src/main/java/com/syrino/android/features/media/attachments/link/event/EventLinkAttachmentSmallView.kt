/*
 * Compact event link view with the same EventLinkAttachmentView setters as the full-size one,
 * writing into a smaller layout. Its init only rounds the thumbnail's left corners. Unlike the
 * full-size view, it sets up no button and does not cap the title's lines in code.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkSmallViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import java.time.ZonedDateTime

class EventLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView
{
    // With this view as root, View.inflate attaches the layout and returns this view, so bind
    // looks up the children here.
    val binding: EmbeddedEventLinkSmallViewLayoutBinding= EmbeddedEventLinkSmallViewLayoutBinding.bind(
        View.inflate(context, R.layout.embedded_event_link_small_view_layout, this)
    )

    init {
        binding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.embedded_link_corner_radius))
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun setDate(dateTime: ZonedDateTime, shouldShowTimezoneAbbr: Boolean) {
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(shouldShowTimezoneAbbr).get(context)
    }

    override fun setBadge(tag: Tag) {
        // Passes 1 as the last argument where the full-size view passes 2.
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, 0, 1))
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null onClose still installs a listener, which then does nothing.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun toggleRemoveLink(show: Boolean) {
        // Only changes visibility; the listener set by setOnRemoveListener stays in place either
        // way.
        binding.linkRemoveButton.visible(show)
    }
}
