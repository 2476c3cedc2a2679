package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.models.LiveSpeakerTile

/**
 * One speaker's tile in a live broadcast: the speaker's video, or their avatar while no video
 * is shown, with their name over it.
 */
class LiveSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** The speaker's render view: a plain one until [initialize] hands over the tile's own, which keeps its mirroring. */
    var video = DefaultVideoRenderView(context)
        private set

    private val avatarSize = resources.getDimensionPixelSize(R.dimen.pixel_64dp)
    private val margin = resources.getDimensionPixelSize(R.dimen.pixel_8dp)

    private val avatar = ShapeableImageView(context).apply {
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCornerSizes(avatarSize / 2f).build()
        visible(false)
    }

    private val nameTag = TextView(context).apply {
        ellipsize = TextUtils.TruncateAt.END
        setTextColor(MNColor.white.get(this))
    }

    private val activeSpeakerBorder = GradientDrawable().apply {
        setStroke(resources.getDimensionPixelSize(R.dimen.pixel_2dp), MNColor.white.get(this@LiveSpeakerView))
    }

    /**
     * The render view is placed under the avatar and name tag at the given size; by default it
     * fills the view.
     */
    fun initialize(
        videoRenderView: DefaultVideoRenderView,
        height: Int = LayoutParams.MATCH_PARENT,
        width: Int = LayoutParams.MATCH_PARENT
    ) {
        video = videoRenderView
        addView(video, LayoutParams(width, height, Gravity.CENTER))
        addView(avatar, LayoutParams(avatarSize, avatarSize, Gravity.CENTER))
        addView(nameTag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START).apply {
            setMargins(margin, margin, margin, margin)
        })
    }

    fun setBackgroundColor(color: MNColor) {
        setBackgroundColor(color.get(this))
    }

    /**
     * Shows the tile's video when it has one, its avatar otherwise.
     */
    fun showSpeaker(tile: LiveSpeakerTile, maxLines: Int, showName: Boolean, isActiveSpeaker: Boolean) {
        video.visible(tile.hasVideoTile)
        avatar.visible(!tile.hasVideoTile && tile.hasAvatarUrl)
        if (!tile.hasVideoTile && tile.hasAvatarUrl) avatar.load(tile.avatarUrl)
        nameTag.text = tile.name
        nameTag.maxLines = maxLines
        nameTag.visible(showName && tile.name.isNotBlank())
        foreground = if (isActiveSpeaker) activeSpeakerBorder else null
    }
}
