/*
 * Advertisement card that inherits all prompt-set card behaviour, so FeedDecoration spaces it like
 * a prompt set.
 */
package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.cards.prompt.PromptSetCard

class AdvertisementCard(feedData: FeedData) : PromptSetCard(feedData)
