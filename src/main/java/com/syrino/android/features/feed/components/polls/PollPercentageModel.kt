/*
 * A poll model whose choices are weighted by value, used to produce a rounded community average.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.shared.FeedScreenHost
import kotlin.math.roundToInt

class PollPercentageModel : PollModel<PollPercentageModel>()
{
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY

    fun getCommunityAveragePercentage(): Int
    {
        var averageScore = 0
        for (option: ChoiceData in choices)
        {
            averageScore += (option.tally * option.value)
        }
        // Example: values 100 and 50 with tallies 3 and 1, and 4 votes, give 350 / 4 = 87.5,
        // rounded to 88. A zero score over zero votes gives NaN, so 0 is returned.
        val averagePercentage = averageScore.toFloat() / totalVoteCount
        if (averagePercentage.isNaN()) return 0
        return averagePercentage.roundToInt()
    }
}
