/*
 * Holds the poll data a component renders, copied from a PollCard by populateFromCardModel: the
 * choices, total tally, text color and the current user's stored answer. Derived getters expose a
 * read-only choice list, the user's choice and vote percentages. Whether detail and the left
 * avatar appear depends on whether that answer is empty.
 */
package com.syrino.android.features.feed.components.polls

import androidx.annotation.IntRange

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.UserPollData
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.todo_base.BaseComponentModel

import java.util.Collections

/**
 * M is the concrete subclass, so populateFromCardModel can return the subclass type for chaining.
 */
open class PollModel<M : PollModel<M>>() : BaseComponentModel<M>() {
    lateinit var cardModel: PollCard
        private set
    var foregroundColor: MNColor = Network.current().theme.textOnButtonColor
        private set
    private var userChoice: UserPollData = UserPollData()
    var choices: List<ChoiceData> = mutableListOf()
    var totalVoteCount: Int = 0

    val backgroundColor: MNColor
        get() = Network.current().theme.textOnButtonColor

    val choicesList: List<ChoiceData>
        get() = Collections.unmodifiableList(choices)

    val userChoiceId: String
        get() = userChoice.choiceId

    val userChoiceValue: Int
        get() = userChoice.value.toInt()

    open fun populateFromCardModel(cardModel: PollCard): M {
        this.cardModel = cardModel
        // The current user's stored answer for this post; shouldShowDetail and the userChoice
        // getters all read it.
        this.userChoice = User.current().getPollAnswer(cardModel.postId)
        this.foregroundColor = cardModel.foregroundColor
        this.choices = cardModel.choices.rawDataList.toMutableList()
        this.totalVoteCount = cardModel.choices.totalTally

        // The cast holds only when M is the class that extends this model.
        return this@PollModel as M
    }

    @IntRange(from = 0, to = 100)
    fun getVotePercentage(choiceData: ChoiceData): Int {
        return if (totalVoteCount > 0) {
            (choiceData.tally * 100) / totalVoteCount
        } else {
            0
        }
    }

    fun shouldShowDetail(): Boolean {
        return !userChoice.isEmpty()
    }

    /**
     * True only when the user has answered, the choice is theirs and the card's answers are not
     * public.
     */
    fun shouldShowLeftAvatar(choiceId: String?): Boolean {
        return shouldShowDetail() && (choiceId == userChoice.choiceId) && !cardModel.areAnswersPublic
    }
}
