package com.syrino.android.features.feed.components

import com.syrino.android.data.models.Event
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.models.utils.UrlUtil

/**
 * Opens the screens a post card leads to: videos embedded in the post's page and, for events,
 * the RSVP list.
 */
class PostCardNavigator(private val composite: PostCardComposite<*, *, *>) {

    /**
     * The list opens on the going tab for the card's event.
     */
    fun openEventRsvpList(event: Event) {
        val card = composite.postCard as? EventCard ?: return
        if (card.event.id == event.id) {
            RsvpMembersFragment.create(card).show()
        }
    }

    /**
     * YouTube links and HLS playlists get their own players; any other address plays as MP4.
     */
    fun openVideoUrlString(videoUrl: String) {
        val source = when {
            UrlUtil.YOUTUBE_VIDEO_ID_PATTERN.matcher(videoUrl).find() -> VideoSource.createSimpleYouTube(videoUrl)
            videoUrl.substringBefore('?').endsWith(".m3u8") -> VideoSource.createSimpleHLS(videoUrl)
            else -> VideoSource.createSimpleMP4(videoUrl)
        }
        VideoManager.launch(composite, source)
    }
}
