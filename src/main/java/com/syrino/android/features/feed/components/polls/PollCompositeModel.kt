/*
 * Model type for poll cards, generic over its own subtype and post card type.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PostCard

open class PollCompositeModel<M : PollCompositeModel<M, PC>, PC : PostCard> : PostCardCompositeModel<M, PC>()
