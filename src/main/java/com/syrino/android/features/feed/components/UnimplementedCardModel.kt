/*
 * Card model for the fallback composite, holding any PostCard type.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.features.feed.models.PostCard

class UnimplementedCardModel
    : PostCardCompositeModel<UnimplementedCardModel, PostCard>()
