/*
 * Plays one stream URI in an ExoPlayer shown through a StyledPlayerView that fills the frame.
 * initializePlayer stores the URI and builds a player. Attaching to a window rebuilds the player
 * if none exists, and detaching releases it, so the stored URI lets playback resume after
 * re-attach. The definition and mute setters change the current player right away, and startPlayer
 * applies them again to each new player, so they may be set before or after playback starts.
 * updateLayout is the only place fixedHeight is read.
 */
package com.syrino.android.features.live.views.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.syrino.android.app.models.colors.MNColor

/**
 * Plays a live space's stream inline, without controls, at a fixed height.
 */
open class LiveVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The zoom resize mode fills the view and crops the stream rather than adding bars.
     */
    protected val playerView = StyledPlayerView(context).apply {
        useController = false
        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
    /**
     * Null until a URI is set and the view builds a player, and null again after detach.
     */
    private var player: ExoPlayer? = null
    /**
     * Kept so that attaching again can rebuild playback without initializePlayer being called a
     * second time.
     */
    private var mediaUri: Uri? = null

    /** Width divided by height of the stream. */
    var aspectRatio: Float = 16f / 9f

    /** Height in pixels the view is laid out at; 0 or less keeps the layout's own height. */
    var fixedHeight: Int = 0

    /**
     * With no player yet, the value waits and startPlayer applies it when the player is created.
     */
    var shouldUseLowDefinition: Boolean = false
        set(value) {
            field = value
            player?.let { applyDefinition(it) }
        }

    /**
     * The shutter colour shows before the first frame. The frame behind the player gets the same
     * colour.
     */
    var surfaceBackgroundColor: MNColor = MNColor.black
        set(value) {
            field = value
            playerView.setShutterBackgroundColor(value.get(this))
            setBackgroundColor(value.get(this))
        }

    /**
     * 0f silences the player and 1f is full volume. With no player yet, startPlayer applies the
     * value.
     */
    var mute: Boolean = false
        set(value) {
            field = value
            player?.volume = if (value) 0f else 1f
        }

    init {
        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Calling again with another URI releases the running player before the new one is built.
     */
    fun initializePlayer(uri: Uri) {
        mediaUri = uri
        startPlayer()
    }

    /**
     * With fixedHeight at 0 or less, or with no layoutParams yet, this only requests a layout.
     */
    open fun updateLayout() {
        if (fixedHeight > 0) {
            layoutParams = layoutParams?.apply { height = fixedHeight }
        }
        requestLayout()
    }

    /**
     * setMaxVideoSizeSd limits track selection to SD sizes. clearVideoSizeConstraints lifts the
     * limit, so switching back restores full definition.
     */
    private fun applyDefinition(player: ExoPlayer) {
        val builder = player.trackSelectionParameters.buildUpon()
        player.trackSelectionParameters =
            if (shouldUseLowDefinition) builder.setMaxVideoSizeSd().build()
            else builder.clearVideoSizeConstraints().build()
    }

    /**
     * Does nothing without a URI. Releasing first keeps at most one player. Definition and volume
     * are set before prepare so the first tracks chosen honour them.
     */
    private fun startPlayer() {
        val uri = mediaUri ?: return
        releasePlayer()
        player = ExoPlayer.Builder(context).build().also {
            applyDefinition(it)
            it.volume = if (mute) 0f else 1f
            playerView.player = it
            it.setMediaItem(MediaItem.fromUri(uri))
            it.playWhenReady = true
            it.prepare()
        }
    }

    /**
     * The view is unhooked before release so it never holds a released player.
     */
    private fun releasePlayer() {
        playerView.player = null
        player?.release()
        player = null
    }

    /**
     * The null check keeps a player that initializePlayer has already started from being rebuilt.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (player == null) startPlayer()
    }

    override fun onDetachedFromWindow() {
        releasePlayer()
        super.onDetachedFromWindow()
    }
}
