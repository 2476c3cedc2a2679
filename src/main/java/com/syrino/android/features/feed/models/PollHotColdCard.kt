/*
 * A poll card whose background and foreground colors come from the context theme's button and
 * text-on-button colors.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.FeedData

class PollHotColdCard internal constructor(feedData: FeedData) : PollCard(feedData) {
    override val backgroundColor: MNColor get() = contextTheme.buttonColor
    override val foregroundColor: MNColor get() = contextTheme.textOnButtonColor
}
