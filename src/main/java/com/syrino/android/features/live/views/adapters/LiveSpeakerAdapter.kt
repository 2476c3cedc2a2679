/*
 * Shows the speaker tiles of a live broadcast backed by a Chime meeting session in a RecyclerView.
 * The broadcast's speakerTiles list is the shared data: add and update calls insert or patch
 * tiles, remove and reset calls release video and drop tiles that end up empty, and each change
 * sends a RecyclerView notify. getItemCount and getTileForPosition reshape that list for display,
 * so PIP mode shows at most one tile and content sharing shows two. The local tile's view is fed
 * straight from the camera while a preview is active, and that link is cut when real video arrives
 * or the tile is released.
 */
package com.syrino.android.features.live.views.adapters

import android.content.res.Configuration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoPauseState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoScalingType
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.capture.CameraCaptureSource
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.utils.logger.Logger
import com.syrino.android.data.models.User
import com.syrino.android.extensions.firstOrNullCompat
import com.syrino.android.features.live.data.ChimeMeetingData
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveSpeakerTile
import com.syrino.android.features.live.views.holders.LiveSpeakerViewHolder
import com.syrino.android.features.live.views.ui.LiveSpeakerView

/**
 * The constructor is private, so instances come only from create, which also applies the starting
 * orientation and preview setup.
 */
class LiveSpeakerAdapter private constructor(
    private val broadcast: LiveBroadcast,
    private val logger: Logger,
    private val eglCoreFactory: EglCoreFactory,
    private val cameraCaptureSource: CameraCaptureSource
) : RecyclerView.Adapter<LiveSpeakerViewHolder>() {

    /***********************************************************************************************
     *
     * Statics
     *
     **********************************************************************************************/

    companion object {
        /**
         * Slot that shows the active speaker while in PIP mode.
         */
        const val ACTIVE_SPEAKER_PIP_POS = 0
        /**
         * Slot that shows the active speaker while content is shared; slot 0 holds the content
         * tile, which addSpeakerTile inserts at index 0.
         */
        const val ACTIVE_SPEAKER_SCREEN_SHARING_POS = 1
        /**
         * View types from getItemViewType; only LOCAL gets camera wiring in onCreateViewHolder.
         */
        const val LOCAL = 0
        const val REMOTE = 1
        const val CONTENT = 2
        /**
         * Item count while content is shared and at least this many tiles exist.
         */
        const val NUM_SCREEN_SHARING_TILES = 2
        const val PORT_MAX_COLUMNS = 2
        const val LAND_MAX_LINES = 2
        /**
         * Maximum item count in PIP mode.
         */
        const val NUM_PIP_TILES = 1
        /**
         * Placeholder tile id and dimensions for the VideoTileState values built in create.
         */
        const val FAKE_TILE_DEFAULT_INT = 0
        const val FAKE_TILE_DEFAULT_STRING = "0"
        /**
         * Minimum tile count before the active speaker gets a highlight.
         */
        const val NUM_MIN_SPEAKER_HIGHLIGHT = 3
        /**
         * Passed to bindTo as maxLines in PIP mode; the regular value is used otherwise.
         */
        const val SPEAKER_TAG_PIP_MAX_LENGTH = 10
        const val SPEAKER_TAG_REGULAR_MAX_LENGTH = 30

        fun create(
            liveBroadcast: LiveBroadcast,
            logger: Logger,
            eglCoreFactory: EglCoreFactory,
            cameraCaptureSource: CameraCaptureSource,
            orientation: Int?,
            hasPreview: Boolean = false
        ): LiveSpeakerAdapter {
            val adapter = LiveSpeakerAdapter(broadcast = liveBroadcast, logger = logger, eglCoreFactory = eglCoreFactory, cameraCaptureSource = cameraCaptureSource)

            // A null orientation means portrait, and the field also starts as portrait, so the
            // notify below only runs for another orientation.
            val realOrientation = orientation ?: Configuration.ORIENTATION_PORTRAIT
            if (adapter.orientation != realOrientation) {
                adapter.orientation = realOrientation
                adapter.notifyDataSetChanged()
            }

            // When the tile already exists we should refresh it
            if (hasPreview) {
                // Makes onCreateViewHolder attach the local view as a camera sink, so the preview
                // shows before any meeting video tile exists.
                adapter.previewActive = true

                // Looks for a tile belonging to the broadcast's own attendee.
                val pos = adapter.broadcast.speakerTiles.indexOfFirst {
                    it.attendeeId == adapter.broadcast.attendeeId
                }

                if (pos == -1) {
                    // No such tile yet, so a local placeholder is made: tile id 0, attendee id
                    // "0", zero size, unpaused, and the last argument sets isLocalTile. It takes
                    // the current user's name and avatar and then goes through addSpeakerTile's
                    // placement rules.
                    val pauseState = VideoPauseState.Unpaused
                    val existingTile = LiveSpeakerTile.create(
                        VideoTileState(
                            FAKE_TILE_DEFAULT_INT,
                            FAKE_TILE_DEFAULT_STRING,
                            FAKE_TILE_DEFAULT_INT,
                            FAKE_TILE_DEFAULT_INT,
                            pauseState,
                            true
                        )
                    )
                    existingTile.name = User.current().fullName
                    existingTile.avatarUrl = User.current().avatarUrl
                    adapter.addSpeakerTile(existingTile)
                }
                else {
                    val tile = adapter.broadcast.speakerTiles[pos]
                    // The tile exists, so only its video state is replaced by a local one whose
                    // attendee id is the meeting's externalId, or "0" while no meeting data
                    // exists.
                    val externalId = adapter.broadcast.chimeMeetingData?.externalId ?: FAKE_TILE_DEFAULT_STRING
                    val pauseState = VideoPauseState.Unpaused
                    val videoTileState = VideoTileState(
                        FAKE_TILE_DEFAULT_INT,
                        externalId,
                        FAKE_TILE_DEFAULT_INT,
                        FAKE_TILE_DEFAULT_INT,
                        pauseState,
                        true
                    )
                    tile.videoTile = videoTileState
                }
            }

            return adapter
        }
    }

    /***********************************************************************************************
     *
     * Privates
     *
     **********************************************************************************************/

    private var meetingSession: DefaultMeetingSession? = null
    /**
     * Changes both the item count and which tile each position maps to.
     */
    private var inPipMode = false
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    /**
     * Set in onCreateViewHolder and read in onBindViewHolder to split the parent's size between
     * tiles.
     */
    private lateinit var parentView: ViewGroup
    /**
     * The view made for the most recently created LOCAL holder; releaseTileVideo and addVideoTile
     * use it to detach the camera.
     */
    var localSpeakerView: LiveSpeakerView? = null
    /**
     * Set by setActiveSpeaker and cleared by the reset and remove methods; decides both the
     * highlight and what the PIP and sharing slots show.
     */
    private var activeSpeakerTile: LiveSpeakerTile? = null
    /**
     * The sharer's own camera tile, used as a fallback in the sharing slot when no active speaker
     * is set.
     */
    private var secondarySpeakerTile: LiveSpeakerTile? = null
    /**
     * True while camera frames go straight into the local view instead of through the meeting
     * session.
     */
    private var previewActive = false

    /***********************************************************************************************
     *
     * Private Methods
     *
     **********************************************************************************************/

    private fun releaseTileVideo(tile: LiveSpeakerTile) {
        // Unbinds the tile's view from the session by tile id. A local tile also detaches and
        // releases the local view's video and stops the camera; the camera stops even when no
        // local view exists.
        tile.videoTile?.let { videoTile ->
            meetingSession?.audioVideo?.unbindVideoView(videoTile.tileId)

            if (videoTile.isLocalTile) {
                localSpeakerView?.video?.let { video ->
                    cameraCaptureSource.removeVideoSink(video)
                    video.release()
                    previewActive = false
                }
                cameraCaptureSource.stop()
            }
        }

        // Cleared in every case, so the caller's isEmpty check sees the tile without video.
        tile.videoTile = null
    }

    fun addSpeakerTile(speakerTile: LiveSpeakerTile) {
        // Matches on a non-blank chimeAttendeeId; a match only takes the new identity fields and
        // keeps its video, and a blank id never matches, so such tiles are always inserted.
        val itemWithIndex = broadcast.speakerTiles.firstOrNullCompat {
            !it.chimeAttendeeId.isEmpty() && it.chimeAttendeeId == speakerTile.chimeAttendeeId
        }

        if (itemWithIndex != null) {
            itemWithIndex.item.apply {
                attendeeId = speakerTile.attendeeId
                name = speakerTile.name
                avatarUrl = speakerTile.avatarUrl
            }

            notifyItemChanged(itemWithIndex.index)

            return
        }

        // Track the speaker tile that belongs to whoever is sharing content
        if (secondarySpeakerTile == null) {
            // Resolved only while unset, and from tiles already in the list: find the content
            // tile, then the non-content tile with the same chime attendee id. A content tile
            // added by this call is not seen until a later call.
            secondarySpeakerTile = broadcast.speakerTiles.firstOrNull { it.isContent }?.let { participant ->
                val chimeMeetingId = participant.chimeAttendeeId
                broadcast.speakerTiles.firstOrNull { it.chimeAttendeeId == chimeMeetingId && !it.isContent }
            }
        }

        if (speakerTile.isLocalTile) {
            // At most one local tile is kept; a second local tile is dropped without notice.
            if (!broadcast.speakerTiles.any { it.isLocalTile }) {
                broadcast.speakerTiles.add(speakerTile)
                notifyDataSetChanged()
            }
        }
        else if (speakerTile.isContent) {
            // Content goes first, which makes slot 0 the shared content while sharing.
            broadcast.speakerTiles.add(0, speakerTile)
            notifyDataSetChanged()
        }
        else {
            broadcast.speakerTiles.add(speakerTile)
            notifyDataSetChanged()
        }
    }

    private fun hasContentTile(): Boolean {
        return broadcast.speakerTiles.any {
            it.isContent
        }
    }

    /**
     * Up to 3 items each get a column; beyond that it is ceil(n/2), so 5 items give 2 + 1 = 3.
     * getRowCount uses the same formula.
     */
    private fun getColumnCount(): Int {
        return when (itemCount) {
            in 0..3 -> itemCount
            else -> (itemCount / 2) + (itemCount % 2)
        }
    }

    fun getRowCount(): Int {
        return when (itemCount) {
            in 0..3 -> itemCount
            else -> (itemCount / 2) + (itemCount % 2)
        }
    }

    private fun shouldHighlightActiveSpeaker(): Boolean {
        // Highlighting needs no shared content, no PIP, at least 3 tiles and an active speaker
        // set.
        return !hasContentTile() && !inPipMode && broadcast.speakerTiles.size >= NUM_MIN_SPEAKER_HIGHLIGHT && activeSpeakerTile != null
    }

    private fun notifyTileChanged(speakerTile: LiveSpeakerTile) {
        // Finds the tile's list index by equality and rebinds it; nothing happens if it is no
        // longer in the list.
        broadcast.speakerTiles.firstOrNullCompat {
            it == speakerTile
        }?.let {
            notifyItemChanged(it.index)
        }
    }

    /***********************************************************************************************
     *
     * Overrides
     *
     **********************************************************************************************/

    private fun getTileForPosition(position: Int): LiveSpeakerTile {
        // In PIP, slot 0 shows the first tile (the content tile) while sharing, otherwise the
        // active speaker, falling back to the list entry.
        return if (position == ACTIVE_SPEAKER_PIP_POS && inPipMode) {
            if (hasContentTile()) {
                broadcast.speakerTiles.firstOrNull() ?: broadcast.speakerTiles[position]
            }
            else activeSpeakerTile ?: broadcast.speakerTiles[position]
        }
        else if (position == ACTIVE_SPEAKER_SCREEN_SHARING_POS && hasContentTile()) {
            // During sharing, slot 1 prefers the active speaker, then the sharer's camera tile,
            // then the list's second entry.
            activeSpeakerTile ?: secondarySpeakerTile ?: broadcast.speakerTiles[position]
        }
        else broadcast.speakerTiles[position]
    }

    override fun getItemCount(): Int {
        return when {
            // For example, 5 tiles with content shared give 2 items, and the same 5 tiles in PIP
            // give 1.
            inPipMode -> minOf(NUM_PIP_TILES, broadcast.speakerTiles.size)
            broadcast.hasContentTile && broadcast.speakerTiles.size >= NUM_SCREEN_SHARING_TILES -> NUM_SCREEN_SHARING_TILES
            else -> broadcast.speakerTiles.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        val tile = getTileForPosition(position)
        return when {
            // Local is checked first, so a local tile is never typed as content.
            tile.isLocalTile -> LOCAL
            tile.isContent -> CONTENT
            else -> REMOTE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveSpeakerViewHolder {
        // Stored because tile sizes in onBindViewHolder come from this parent's measured size.
        parentView = parent

        val liveSpeakerView = LiveSpeakerView(context = parent.context)
        // Each view gets its own render view, set up with the shared EGL core factory and logger.
        liveSpeakerView.initialize(videoRenderView = DefaultVideoRenderView(parent.context).apply {
            this.logger = this@LiveSpeakerAdapter.logger
            init(eglCoreFactory)
        })

        if (viewType == LOCAL) {
            val localSpeakerVideo = liveSpeakerView.video

            // The camera is configured and started each time a LOCAL view is created, and
            // localSpeakerView is replaced by the newest one.
            if (previewActive) {
                cameraCaptureSource.addVideoSink(localSpeakerVideo)
            }

            cameraCaptureSource.device = broadcast.selectedCamera
            localSpeakerVideo.mirror = broadcast.isCameraMirrored
            cameraCaptureSource.start()
            localSpeakerView = liveSpeakerView
        }
        return LiveSpeakerViewHolder(liveSpeakerView)
    }

    override fun onBindViewHolder(holder: LiveSpeakerViewHolder, position: Int) {
        val tile = getTileForPosition(position)

        holder.bindTo(
            speakerTile = tile,
            meetingSession = meetingSession,
            tileHeight = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Portrait splits height by rows and uses full width for up to 3 items, half width
                // beyond; with 4 items in a 1000x2000 parent, rows = 2, so each tile is 500x1000.
                if (getRowCount() > 0) parentView.height / getRowCount() else parentView.height
            }
            else {
                // Landscape uses full height for up to 3 items, half height beyond, and splits
                // width by columns; 3 items in an 1800-wide parent give 600 each.
                when (itemCount) {
                    in 0..3 -> parentView.height
                    else -> parentView.height / 2
                }
            },
            tileWidth = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                when (itemCount) {
                    in 0..3 -> parentView.width
                    else -> parentView.width / 2
                }
            }
            else if (getColumnCount() > 0) parentView.width / getColumnCount() else parentView.width,
            scalingType = if (tile.isContent || (broadcast.isSingleSpeaker() && !tile.isLocalTile))
                VideoScalingType.AspectFit
            else
                VideoScalingType.AspectFill,
            isActiveSpeakerMode = shouldHighlightActiveSpeaker() && tile == activeSpeakerTile,
            isTransmitting = broadcast.liveSpace.isTransmitting,
            maxLines = if (inPipMode) SPEAKER_TAG_PIP_MAX_LENGTH else SPEAKER_TAG_REGULAR_MAX_LENGTH,
            isSingleSpeaker = broadcast.isSingleSpeaker() && !broadcast.liveSpace.isPortrait && orientation == Configuration.ORIENTATION_PORTRAIT,
            isFullscreen = !inPipMode
        )
    }

    /***********************************************************************************************
     *
     * Interface Methods
     *
     **********************************************************************************************/

    fun addVideoTile(videoTileState: VideoTileState) {
        // A real video tile ends the preview: the local view stops being a direct camera sink. The
        // flag stays set if no local view exists.
        if (previewActive) {
            localSpeakerView?.video?.let { video ->
                cameraCaptureSource.removeVideoSink(video)
                previewActive = false
            }
        }

        // Matches the video's attendeeId against chimeAttendeeId; a match gets the new video and
        // is rebound, and otherwise a new tile goes through addSpeakerTile's placement rules.
        val itemWithIndex = broadcast.speakerTiles.firstOrNullCompat {
            !it.chimeAttendeeId.isEmpty() && it.chimeAttendeeId == videoTileState.attendeeId
        }

        if (itemWithIndex != null) {
            itemWithIndex.item.videoTile = videoTileState
            notifyItemChanged(itemWithIndex.index)
        }
        else {
            val speakerTile = LiveSpeakerTile.create(videoTileState)
            addSpeakerTile(speakerTile)
        }
    }

    fun removeVideoTile(videoTileState: VideoTileState) {
        // Looks the tile up by video tile id, not by attendee.
        val itemWithIndex = broadcast.speakerTiles.firstOrNullCompat {
            it.getTileId() == videoTileState.tileId
        }

        // Try to find an existing tile
        if (itemWithIndex != null) {
            // Release first, because isEmpty is evaluated after videoTile is cleared and decides
            // between removing the tile and rebinding it.
            releaseTileVideo(itemWithIndex.item)

            // If the tile is empty, remove it.  Otherwise, just notify of a change.
            if (itemWithIndex.item.isEmpty()) {
                // References are cleared so that no fallback slot points at a tile removed from
                // the list.
                if (itemWithIndex.item == activeSpeakerTile) activeSpeakerTile = null
                if (itemWithIndex.item.isContent || itemWithIndex.item == secondarySpeakerTile) secondarySpeakerTile = null
                broadcast.speakerTiles.removeAt(itemWithIndex.index)
                notifyDataSetChanged()
            }
            else notifyItemChanged(itemWithIndex.index)
        }
    }

    /**
     * Unlike removeVideoTile, this removes the tile whether or not it is empty.
     */
    fun removeSpeakerTile(attendeeId: Long) {
        val itemWithIndex = broadcast.speakerTiles.firstOrNullCompat {
            it.attendeeId == attendeeId
        }

        // Try to find an existing tile
        if (itemWithIndex != null) {
            releaseTileVideo(itemWithIndex.item)

            if (itemWithIndex.item == activeSpeakerTile) {
                // No item notify here, because the full notify below rebinds everything.
                resetActiveSpeaker(forceUpdateTile = false)
            }

            if (itemWithIndex.item.isContent || itemWithIndex.item == secondarySpeakerTile) {
                secondarySpeakerTile = null
            }

            if (itemWithIndex.item.isLocalTile) {
                localSpeakerView = null
            }

            broadcast.speakerTiles.removeAt(itemWithIndex.index)
            notifyDataSetChanged()
        }
    }

    fun updateMuteState(chimeAttendeeId: String, isMuted: Boolean) {
        val itemWithIndex = broadcast.speakerTiles.firstOrNullCompat {
            it.chimeAttendeeId == chimeAttendeeId
        }

        // Try to find an existing tile
        if (itemWithIndex != null && itemWithIndex.item.isMuted != isMuted) {
            // Rebinds only when the mute state actually changes.
            itemWithIndex.item.isMuted = isMuted
            notifyItemChanged(itemWithIndex.index)
        }
    }

    fun resetActiveSpeaker(forceUpdateTile: Boolean = true) {
        // The three branches match where the active speaker appears: the PIP slot, the sharing
        // slot, or the border on its own tile.
        if (inPipMode && !hasContentTile()) {
            activeSpeakerTile = null
            if (forceUpdateTile) notifyItemChanged(ACTIVE_SPEAKER_PIP_POS)
        }
        // Need to update content mode (full width)
        else if (!inPipMode && hasContentTile()) {
            activeSpeakerTile = null
            if (forceUpdateTile) notifyItemChanged(ACTIVE_SPEAKER_SCREEN_SHARING_POS)
        }
        else {
            // notifyTileChanged needs the tile to find its index, so it runs before the reference
            // is cleared; the rebind runs later and already sees null.
            activeSpeakerTile?.let { if (forceUpdateTile) notifyTileChanged(it) }

            // Clear the active speaker after notifying change
            activeSpeakerTile = null
        }
    }

    /**
     * Releases every tile's video, including the local one, which stops the camera; empty tiles
     * are removed as they are found, with one full notify only if any were removed.
     */
    fun resetAllVideoTiles() {
        var itemsRemoved = false

        // Use the iterator so empty tiles can be removed while iterating
        val iterator: MutableIterator<LiveSpeakerTile> = broadcast.speakerTiles.iterator()
        while (iterator.hasNext()) {
            val speakerTile = iterator.next()

            releaseTileVideo(speakerTile)
            if (speakerTile.isEmpty()) {
                itemsRemoved = true
                iterator.remove()
            }
        }

        if (itemsRemoved) {
            notifyDataSetChanged()
        }
    }

    fun setActiveSpeaker(attendeeId: String) {
        val previousActiveSpeaker = activeSpeakerTile
        // An unknown id sets the active speaker to null.
        activeSpeakerTile = broadcast.speakerTiles.firstOrNull { it.chimeAttendeeId == attendeeId }

        when {
            // Need to update PIP mode
            inPipMode && !hasContentTile() -> notifyItemChanged(ACTIVE_SPEAKER_PIP_POS)
            // Need to update content mode (full width)
            !inPipMode && hasContentTile() -> notifyItemChanged(ACTIVE_SPEAKER_SCREEN_SHARING_POS)
            // Need to update the tile border
            shouldHighlightActiveSpeaker() -> {
                // Both tiles are rebound so the border moves from the old speaker to the new one;
                // the else branch only clears the old border.
                previousActiveSpeaker?.let { notifyTileChanged(it) }
                activeSpeakerTile?.let { notifyTileChanged(it) }
            }
            else -> previousActiveSpeaker?.let { notifyTileChanged(it) }
        }
    }

    fun toggleOrientation(newOrientation: Int) {
        if (orientation != newOrientation) {
            orientation = newOrientation
            // A full rebind is needed because every tile's width and height depend on orientation.
            notifyDataSetChanged()
        }
    }

    fun togglePipMode(isInPipMode: Boolean) {
        if (inPipMode != isInPipMode) {
            inPipMode = isInPipMode
            // A full rebind is needed because the item count and the position-to-tile mapping both
            // change.
            notifyDataSetChanged()
        }
    }

    fun updateLocalSpeaker() {
        // Uses the list index of the local tile.
        val localSpeakerTilePos = broadcast.speakerTiles.indexOfFirst { it.isLocalTile }

        if (localSpeakerTilePos != -1) {
            notifyItemChanged(localSpeakerTilePos)
        }
    }

    fun updateLocalSpeakerTile(data: ChimeMeetingData) {
        if (previewActive) {
            // Only while previewing: gives the local tile the meeting's real ids. addVideoTile
            // later compares a video tile's attendeeId with this externalId. Nothing is rebound
            // here.
            broadcast.speakerTiles.firstOrNull {
                it.isLocalTile
            }.let {
                it?.attendeeId = data.attendeeId
                it?.chimeAttendeeId = data.externalId
            }
        }
    }

    fun updateMeetingSession(meetingSession: DefaultMeetingSession) {
        this.meetingSession = meetingSession
        // Every holder is rebound so each gets the new session in bindTo.
        notifyDataSetChanged()
    }
}
