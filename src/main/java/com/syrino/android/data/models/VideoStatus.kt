/*
 * Tracks playback of one VideoSource; percentWatched derives from playhead and duration, and
 * create builds a status in one step.
 */
package com.syrino.android.data.models

import com.syrino.android.extensions.toFancyString
import java.io.Serializable

/**
 * Represents the state of a video playback.
 */
class VideoStatus: Serializable {

    var source: VideoSource = VideoSource()
        private set
    var state: Int = 0
    var isComplete: Boolean = false
    @Volatile
    var playhead: Int = -1
    // Once a positive duration is known it is kept.
    @Volatile
    var duration: Int = -1
        set(seconds) = run {
            // Only a value of zero or below is replaced, so the first positive duration sticks;
            // create's default of 0 still allows a later real duration.
            if (field <= 0) {
                field = seconds
            }
        }

    /**
     * Integer division truncates: playhead 45 of duration 180 gives 25; -1 while duration is
     * unknown.
     */
    val percentWatched: Int
        get() = if (isDurationKnown()) playhead * PERCENT_MULTIPLIER / duration else -1

    fun markComplete() {
        isComplete = true
    }

    fun isDurationKnown() = duration > 0

    override fun toString(): String {
        return toFancyString(
            linkedMapOf(
                "Source" to source,
                "Playhead" to playhead,
                "Duration" to duration,
                "Is Complete" to isComplete
            )
        )
    }

    companion object {
        private const val PERCENT_MULTIPLIER = 100

        @JvmStatic
        @JvmOverloads
        fun create(
            source: VideoSource,
            playhead: Int = 0,
            duration: Int = 0
        ): VideoStatus {
            return VideoStatus().apply {
                // source has a private setter, so only create can attach a given source.
                this.source = source
                this.playhead = playhead
                this.duration = duration
            }
        }
    }
}
