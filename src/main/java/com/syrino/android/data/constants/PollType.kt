package com.syrino.android.data.constants

import androidx.annotation.StringDef

/**
 * The poll kinds a draft can have. The server stores each as a poll treatment plus the type of
 * answer it takes.
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(PollType.LIST, PollType.CONTINUOUS, PollType.PERCENTAGE)
annotation class PollType
{
    companion object
    {
        const val LIST       = "list"
        const val CONTINUOUS = "continuous"
        const val PERCENTAGE = "percentage"

        fun getPollTreatment(@PollType type: String): String = type

        fun getAnswerType(@PollType type: String): String = when (type)
        {
            LIST -> "choice"
            else -> "number"
        }
    }
}
