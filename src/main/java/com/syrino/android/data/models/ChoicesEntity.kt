package com.syrino.android.data.models

import com.syrino.android.data.json.ChoiceData
import java.io.Serializable

/**
 * The choices of a poll and their total number of answers.
 */
class ChoicesEntity : Serializable
{
    private val choices = mutableListOf<ChoiceData>()

    val rawDataList: List<ChoiceData>
        get() = choices

    val totalTally: Int
        get() = choices.sumOf { it.tally }

    fun initialize(choices: List<ChoiceData>)
    {
        this.choices.clear()
        this.choices.addAll(choices)
    }

    /**
     * Replaces the choice with the same id by the updated one, e.g. with its new tally.
     */
    fun updateChoice(choice: ChoiceData)
    {
        val index = choices.indexOfFirst { it.id == choice.id }
        if (index >= 0) choices[index] = choice
    }

    /**
     * The text of the choice with the given id, used as a tab title; "" when no choice has it.
     */
    fun getShortDisplayString(id: String): String
    {
        return choices.firstOrNull { it.id == id }?.text ?: ""
    }
}
