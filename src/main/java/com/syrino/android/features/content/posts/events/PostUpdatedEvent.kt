package com.syrino.android.features.content.posts.events

import com.syrino.android.app.events.Event
import com.syrino.android.data.json.FeedUpdateData

/**
 * Event used to transfer FeedUpdateData to where it needs to go
 */
data class PostUpdatedEvent(val feedData: FeedUpdateData): Event
