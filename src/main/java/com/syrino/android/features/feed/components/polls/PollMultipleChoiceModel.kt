package com.syrino.android.features.feed.components.polls

/**
 * Model for poll multiple choice
 */
class PollMultipleChoiceModel(
): PollModel<PollMultipleChoiceModel>() {

}
