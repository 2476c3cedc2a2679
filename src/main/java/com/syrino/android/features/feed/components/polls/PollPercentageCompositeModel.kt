/*
 * Declares the composite-model type for percentage poll cards, with no extra members.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollPercentageCard

class PollPercentageCompositeModel : PollCompositeModel<PollPercentageCompositeModel, PollPercentageCard>()
