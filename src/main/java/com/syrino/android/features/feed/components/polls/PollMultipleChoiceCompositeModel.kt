package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollMultipleChoiceCard

/**
 * Composite model specialised to a PollMultipleChoiceCard, adding nothing to PollCompositeModel.
 */
class PollMultipleChoiceCompositeModel : PollCompositeModel<PollMultipleChoiceCompositeModel, PollMultipleChoiceCard>()
