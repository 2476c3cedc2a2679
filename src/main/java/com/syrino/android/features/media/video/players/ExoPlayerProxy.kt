/*
 * Adapts an ExoPlayer to BasePlayer for one VideoSource. The constructor builds the player once,
 * applies the saved caption choice and picks a media source by source type. initializePlayer
 * registers a listener, cues to the start position and attaches a StyledPlayerView. Player events
 * become status states through updateStatusState, and while the video plays, pollPlayhead re-posts
 * itself on mainHandler to keep the playhead and duration current. A source error on a
 * "video/mighty" source re-fetches the streaming URI and cues again; other errors set state 900
 * and ask the dialog to exit.
 */
package com.syrino.android.features.media.video.players

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLivePlaybackSpeedControl
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.constants.MimeType
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

class ExoPlayerProxy(
    handler: SubscriptionHandler,
    fragment: Fragment,
    source: VideoSource,
    listener: PlayerListener)
    : BasePlayer(handler, fragment, source, listener)
{
    /**
     * Carries the poll runnable and the delayed dialog close and shutdown actions.
     * removeCallbacksAndMessages(null) clears all of these at once.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as one instance so that postDelayed and removal act on the same runnable.
     */
    private val playheadRunnable = Runnable { pollPlayhead() }

    private val player: ExoPlayer
    private val mediaSource: BaseMediaSource

    init
    {
        // The player and media source are built once per proxy; cueToPosition rebuilds the
        // "video/mighty" media source from the current streaming URI on each cue.
        player = ExoPlayer.Builder(mContext)
            .setLivePlaybackSpeedControl(DefaultLivePlaybackSpeedControl.Builder().build())
            .setLoadControl(DefaultLoadControl.Builder().build())
            .build()

        // Captions start enabled only when the feature flag is on and the user's saved preference
        // is also true.
        val captionsEnabled =
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEO_CAPTIONS)
                && SharedPrefUtil.getBoolean(SharedPrefsConfig.getVideoCaptionsEnabledKey())

        // Disables text tracks unless captions are enabled.
        // setSelectUndeterminedTextLanguage(false) stops tracks with no declared language from
        // being picked automatically.
        player.trackSelectionParameters = player.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !captionsEnabled)
            .setSelectUndeterminedTextLanguage(false)
            .build()

        // Shared by every media source built in this constructor; buildStreamingMediaSource makes
        // its own factory.
        val dataSourceFactory = DefaultHttpDataSource
            .Factory()
            .setUserAgent(Util.getUserAgent(mContext, AppUtil.getAppName()))

        // Used only for the "video/hls" branch below; it reads source.uri.
        fun buildHLSMediaSource(source: VideoSource): BaseMediaSource
        {
            Timber.d("Initializing Player for DASH...")

            return HlsMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(source.uri))
        }

        // DASH and HLS types read uri. "video/mighty" instead reads streamingUri and chooses by
        // streamingMimeType. Any other type is played as a progressive stream.
        mediaSource = when (mVideoSource.type)
        {
            "video/dash" -> {
                Timber.d("Initializing Player for DASH...")

                DashMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }

            "video/mighty" -> {
                when {
                    // HLS is tested before DASH, so a MIME type that both checks accept is played
                    // as HLS.
                    MimeType.isTypeVideoHLSCompatible(mVideoSource.streamingMimeType) -> {
                        Timber.d("Initializing Player for Access Controlled HLS...")

                        HlsMediaSource
                            .Factory(dataSourceFactory)
                            .createMediaSource(
                                MediaItem.fromUri(mVideoSource.streamingUri)
                            )
                    }

                    MimeType.isTypeVideoDASHCompatible(mVideoSource.streamingMimeType) -> {
                        Timber.d("Initializing Player for Access Controlled DASH...")

                        DashMediaSource
                            .Factory(dataSourceFactory)
                            .createMediaSource(
                                MediaItem.fromUri(mVideoSource.streamingUri)
                            )
                    }

                    else -> {
                        Timber.d("Initializing Player for Access Controlled MP4...")

                        ProgressiveMediaSource
                            .Factory(dataSourceFactory)
                            .createMediaSource(MediaItem.fromUri(mVideoSource.streamingUri))
                    }
                }
            }

            "video/hls" -> buildHLSMediaSource(mVideoSource)

            else -> {
                Timber.d("Initializing Player for MP4...")

                ProgressiveMediaSource
                    .Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(mVideoSource.uri))
            }
        }
    }

    /**
     * The listener is added before cueToPosition prepares the player, so state changes caused by
     * prepare are seen. onNext runs only after the view is attached.
     */
    override fun initializePlayer(
        initialPlayheadPosition: Int,
        onNext: MNAction?,
        onError: MNConsumer<String>?)
    {
        Timber.d("Initializing ExoPlayer...")

        // Maps ExoPlayer states to status states: ready gives 10 or 12, ended gives 20. Buffering
        // shows a loading dialog, and idle only logs.
        fun handlePlaybackStateChange(playbackState: Int)
        {
            when (playbackState)
            {
                Player.STATE_BUFFERING -> {
                    // Lets the user dismiss the buffering dialog, which stops the player and hands
                    // the exit to the listener.
                    val onChecked = MNAction { stopAndExit(this@ExoPlayerProxy) }

                    LoadingDialog.showBlack(onChecked)

                    Timber.d("Video Buffering at ${player.currentPosition}...")
                }

                Player.STATE_READY -> {
                    LoadingDialog.close()

                    // Cancels any poll already queued before pollPlayhead starts a new chain, so
                    // only one chain runs. It also cancels a pending delayed LoadingDialog.close.
                    mainHandler.removeCallbacksAndMessages(null)

                    // For example, ready with playWhenReady false gives 12, which makes
                    // ProgressObserver report at once.
                    if (player.playWhenReady)
                    {
                        Timber.d("Playback Started...")
                        updateStatusState(10)
                    }
                    else
                    {
                        Timber.d("Playback Paused...")
                        updateStatusState(12)
                    }

                    pollPlayhead()
                }

                Player.STATE_ENDED -> {
                    Timber.d("Video Ended")
                    // The dialog close waits UI_SETTLE_DELAY. State 20 is also the state
                    // shutdownPlayer keeps instead of overwriting it with 13.
                    mainHandler.postDelayed(LoadingDialog::close, UI_SETTLE_DELAY)
                    updateStatusState(20)
                }

                Player.STATE_IDLE -> Timber.w("Player Idle. No Media!")
            }
        }

        val listener = object: Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int)
            {
                super.onPlaybackStateChanged(playbackState)
                handlePlaybackStateChange(playbackState)
            }

            // Play and pause while ready do not change the playback state, so the ready handling
            // runs again here to update 10/12 and restart polling.
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int)
            {
                super.onPlayWhenReadyChanged(playWhenReady, reason)

                if (player.playbackState == Player.STATE_READY)
                    handlePlaybackStateChange(Player.STATE_READY)
            }

            override fun onPlayerError(exception: PlaybackException)
            {
                super.onPlayerError(exception)

                val onErrorCallback = MNAction { requestExitFromDialog(this@ExoPlayerProxy) }

                LoadingDialog.close()

                if (exception is ExoPlaybackException)
                {
                    when (exception.type)
                    {
                        ExoPlaybackException.TYPE_SOURCE -> {
                            Timber.w("Media source exception occurred: ${exception.message}")

                            // A retry happens only for "video/mighty" sources with a
                            // streamingFetchCount of 2 or less. State 100 is set first so both
                            // observers ignore updates during the fetch. On success, cueToPosition
                            // rebuilds the source from the new URI at the last known playhead; on
                            // failure, state 900 is set and the dialog is asked to exit.
                            var retriedFetch = false

                            if (mVideoSource.type == "video/mighty")
                                if (mVideoSource.streamingFetchCount <= 2)
                                {
                                    updateStatusState(100)

                                    mVideoSource.fetchStreamingUri(
                                        mHandler,
                                        { cueToPosition(mVideoStatus.playhead) },
                                        {
                                            updateStatusState(900)
                                            onErrorCallback.run()
                                        }
                                    )

                                    retriedFetch = true
                                }

                            // Covers source errors on other source types and errors where the
                            // fetch count is above 2.
                            if (!retriedFetch)
                            {
                                updateStatusState(900)
                                onErrorCallback.run()
                            }
                        }

                        ExoPlaybackException.TYPE_RENDERER -> {
                            Timber.e("Video renderer exception occurred: ${exception.message}")
                            updateStatusState(900)
                            onErrorCallback.run()
                        }

                        ExoPlaybackException.TYPE_UNEXPECTED -> {
                            Timber.e("Unexpected playback exception occurred: ${exception.message}")
                            updateStatusState(900)
                            onErrorCallback.run()
                        }

                        ExoPlaybackException.TYPE_REMOTE -> {
                            Timber.e("Remote playback exception occurred: ${exception.message}")
                            updateStatusState(900)
                            onErrorCallback.run()
                        }
                    }
                }
                else
                {
                    Timber.e("Unknown playback exception occurred: ${exception.message}")
                    updateStatusState(900)
                    onErrorCallback.run()
                }
            }

            override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters)
            {
                super.onTrackSelectionParametersChanged(parameters)

                // ExoPlayer calls this before it applies the new parameters, so currentTracks still
                // hold the selection from before the user's change. Turning captions on or off
                // flips that selection, so its opposite is stored as the user's choice for later
                // sessions.
                SharedPrefUtil.putBoolean(
                    SharedPrefsConfig.getVideoCaptionsEnabledKey(),
                    !player.currentTracks.isTypeSelected(C.TRACK_TYPE_TEXT)
                )
            }
        }

        // Must come before cueToPosition so the first prepare's callbacks reach the listener.
        player.addListener(listener)
        cueToPosition(initialPlayheadPosition)

        // The subtitle button follows only the feature flag; the saved preference decides just
        // whether captions start on.
        val playerView = StyledPlayerView(mContext).apply {
            setShowSubtitleButton(
                Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.NATIVE_VIDEO_CAPTIONS)
            )

            player = this@ExoPlayerProxy.player
        }

        attachPlayerView(playerView)
        MNCallback.safeInvoke(onNext)
    }

    /**
     * Called for the first cue and after each streaming URI re-fetch. The status moves to 0 first,
     * so observers ignore updates until playback is ready again.
     */
    internal fun cueToPosition(seconds: Int)
    {
        // On the first cue no status may exist yet; initializeStatus is called further down in
        // this method.
        if (mVideoStatus != null)
            updateStatusState(0)

        // "video/mighty" sources are rebuilt on every cue so a re-fetched streamingUri takes
        // effect. Other types reuse the media source from the constructor.
        val prepareMediaSource = { it: ExoPlayer ->
            it.setMediaSource(
                if (mVideoSource.type == "video/mighty") buildStreamingMediaSource() else mediaSource
            )
            it.prepare()
        }

        player.apply(prepareMediaSource)

        var position = TimeKeeper.secondsToMillis(seconds)
        // prepare() is asynchronous, so duration is often still C.TIME_UNSET here; it falls back
        // to 0, and pollPlayhead fills in the duration once it is known.
        val duration = player.duration.takeUnless { it == C.TIME_UNSET } ?: 0L

        // For example, 90 seconds becomes 90000 ms; with a duration of 60000 ms, the position
        // resets to 0 and no seek happens. With an unknown duration, the seek to 90000 ms goes
        // ahead.
        if (duration <= 0)
            Timber.d("Could not determine duration on media initialization. Deferring...")
        else if (position >= duration)
        {
            Timber.d("Video cue position reset to zero. Position was at or beyond video end.")
            position = 0
        }

        if (position > 0)
        {
            Timber.d("Cuing video playhead to $position milliseconds")
            player.seekTo(position)
        }

        // Built from the player's actual position after any seek. The duration is stored as 0
        // seconds when it was not yet known.
        initializeStatus(
            TimeKeeper.millisToSeconds(player.currentPosition),
            TimeKeeper.millisToSeconds(duration)
        )

        Timber.d("Video Player Initialized. Auto Play: ${mVideoSource.autoPlay}")

        player.playWhenReady = mVideoSource.autoPlay
    }

    /**
     * Clearing mainHandler after release keeps a queued poll or dialog close from running against
     * the released player.
     */
    override fun destroyPlayer()
    {
        Timber.d("Destroying Player...")
        player.release()
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun play()
    {
        Timber.d("Play requested...")
        player.playWhenReady = true
    }

    override fun pause()
    {
        Timber.d("Pause requested...")
        player.playWhenReady = false
    }

    /**
     * Converts seconds to milliseconds. The status is not touched here; the next poll picks up the
     * new playhead.
     */
    override fun seek(seconds: Int)
    {
        Timber.d("Seek to $seconds seconds requested...")
        player.seekTo(TimeKeeper.secondsToMillis(seconds))
    }

    /**
     * Stops playback and sets state 13 unless the video had already ended (20), so an ended state
     * is kept. onComplete runs after UI_SETTLE_DELAY on the main looper.
     */
    override fun shutdownPlayer(onComplete: MNAction?)
    {
        Timber.d("Shutting Down Player...")

        val shutdownAction = Runnable { MNCallback.safeInvoke(onComplete) }

        player.stop()

        if (mVideoStatus.state != 20)
            updateStatusState(13)

        mainHandler.postDelayed(shutdownAction, UI_SETTLE_DELAY)
    }

    /**
     * Reads streamingUri and streamingMimeType on each call, using the same HLS-before-DASH order
     * as the constructor, with a new data source factory.
     */
    private fun buildStreamingMediaSource(): BaseMediaSource
    {
        val factory = DefaultHttpDataSource
            .Factory()
            .setUserAgent(Util.getUserAgent(mContext, AppUtil.getAppName()))
        val item = MediaItem.fromUri(mVideoSource.streamingUri)

        return when {
            MimeType.isTypeVideoHLSCompatible(mVideoSource.streamingMimeType) ->
                HlsMediaSource.Factory(factory).createMediaSource(item)

            MimeType.isTypeVideoDASHCompatible(mVideoSource.streamingMimeType) ->
                DashMediaSource.Factory(factory).createMediaSource(item)

            else -> ProgressiveMediaSource.Factory(factory).createMediaSource(item)
        }
    }

    /**
     * Fills in the duration once the player knows it, then stores the playhead in seconds. It
     * re-posts itself every PROGRESS_UPDATE_RATE_MS only while the player is ready and set to
     * play. A pause, buffering or end breaks the chain, and the ready handling starts it again.
     */
    private fun pollPlayhead()
    {
        if (!mVideoStatus.isDurationKnown() && player.duration != C.TIME_UNSET)
        {
            Timber.d("Duration Determined: ${player.duration}")

            mVideoStatus.duration = TimeKeeper.millisToSeconds(player.duration)
        }

        mVideoStatus.playhead = TimeKeeper.millisToSeconds(player.currentPosition)

        Timber.d(
            "Playhead: ${mVideoStatus.playhead} Seconds (${mVideoStatus.percentWatched}%% Watched)"
        )

        // Ready alone is not enough: a paused player is also ready, but then has playWhenReady
        // false.
        val playing = (player.playbackState == Player.STATE_READY) && player.playWhenReady

        if (playing)
        {
            // State 11 is set on each poll while playing, and each update reaches the observers
            // with the new playhead.
            updateStatusState(11)

            mainHandler.postDelayed(playheadRunnable, PROGRESS_UPDATE_RATE_MS)
        }
    }

    /**
     * Helpers that the listener and the buffering dialog call to leave playback, one through
     * VideoDialog and one through the player listener.
     */
    companion object
    {
        ////////////////////////////////////////////
        /// region VideoDialog Interoperability
        ////////////////////////////////////////////

        internal fun requestExitFromDialog(player: ExoPlayerProxy)
        {
            (player.mFragment as VideoDialog).onRequestExit()
        }

        // Stops the player before telling the listener, so playback does not continue behind the
        // exit.
        private fun stopAndExit(player: ExoPlayerProxy)
        {
            Timber.d("Exit requested from spinner...")

            player.player.stop()

            player.mListener.onRequestExit()
        }

        /// endregion
    }
}
