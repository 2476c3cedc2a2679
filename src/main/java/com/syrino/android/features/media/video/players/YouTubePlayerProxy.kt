/*
 * initializePlayer attaches the YouTube view and registers one listener. The player handle arrives
 * only in onReady, so play, pause and seek do nothing before then. The listener writes playhead
 * and duration straight into mVideoStatus and turns state changes into status states. Errors are
 * passed to onExit by name. shutdownPlayer pauses and marks the video stopped unless it has ended,
 * and destroyPlayer releases the view.
 */
package com.syrino.android.features.media.video.players

import androidx.fragment.app.Fragment
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The player for "video/youtube" sources (PlayerFactory): the YouTube IFrame player of
 * android-youtube-player in the dialog's root view, reporting the same status states as
 * ExoPlayerProxy (10 playing, 12 paused, 13 stopped, 20 ended).
 */
class YouTubePlayerProxy(
    handler: SubscriptionHandler,
    fragment: Fragment,
    videoSource: VideoSource,
    listener: PlayerListener
) : BasePlayer(handler, fragment, videoSource, listener) {

    /**
     * Created with the proxy, but shown only once initializePlayer attaches it.
     */
    private val playerView = YouTubePlayerView(mContext)
    /**
     * Null until onReady delivers the player.
     */
    private var player: YouTubePlayer? = null

    override fun initializePlayer(cueTo: Int, onPlayerReady: MNAction?, onExit: MNConsumer<String>?) {
        Timber.d("Initializing YouTube player...")
        attachPlayerView(playerView)
        initializeStatus(0, 0)
        playerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                player = youTubePlayer
                // The video id comes from the source URI, not from a separate field.
                val videoId = UrlUtil.extractYouTubeVideoId(mVideoSource.uri)
                // cueTo is taken as seconds, so 30 starts at 30f. With autoPlay the video loads
                // and starts playing there; otherwise cueVideo only positions it and waits.
                if (mVideoSource.autoPlay) youTubePlayer.loadVideo(videoId, cueTo.toFloat())
                else youTubePlayer.cueVideo(videoId, cueTo.toFloat())
                MNCallback.safeInvoke(onPlayerReady)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                // Any other state, such as buffering or cued, leaves the status unchanged.
                when (state) {
                    PlayerConstants.PlayerState.PLAYING -> updateStatusState(10)
                    PlayerConstants.PlayerState.PAUSED -> updateStatusState(12)
                    PlayerConstants.PlayerState.ENDED -> updateStatusState(20)
                    else -> Unit
                }
            }

            // Truncates toward zero, so 12.8 seconds becomes 12.
            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                mVideoStatus.playhead = second.toInt()
            }

            override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                mVideoStatus.duration = duration.toInt()
            }

            // The player is not torn down here. The exit callback gets the error's name.
            override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
                Timber.w("YouTube player error: $error")
                MNCallback.safeInvoke(onExit, error.name)
            }
        })
    }

    override fun destroyPlayer() {
        Timber.d("Destroying YouTube player...")
        playerView.release()
    }

    override fun shutdownPlayer(onShutdownComplete: MNAction?) {
        player?.pause()
        // An ended video keeps state 20 rather than being marked stopped.
        if (mVideoStatus.state != 20) updateStatusState(13)
        MNCallback.safeInvoke(onShutdownComplete)
    }

    override fun play() {
        player?.play()
    }

    override fun pause() {
        player?.pause()
    }

    /**
     * position is taken as seconds, so 90 seeks to 90f.
     */
    override fun seek(position: Int) {
        player?.seekTo(position.toFloat())
    }
}
