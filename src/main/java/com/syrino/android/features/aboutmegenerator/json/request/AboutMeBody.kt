/*
 * Serializes an About Me request with the Gson names prompt_version and answers.
 * createFromQuestions copies the prompt version and keeps only questions that pass
 * isNotBlankOrNull.
 */
package com.syrino.android.features.aboutmegenerator.json.request

import com.google.gson.annotations.SerializedName
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestionAndAnswer
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions

data class AboutMeBody(

        @SerializedName("prompt_version")
        var promptVersion: String? = null,

        @SerializedName("answers")
        var answers: Map<String, String>? = null

) {
    companion object {
        fun createFromQuestions(payload: AboutMeQuestions): AboutMeBody {
            val promptVersion = payload.promptVersion
            val validQuestions = payload.questions.filter { it.answer.isNotBlankOrNull() }
            // Answers are keyed by question id, so two questions with the same id leave only the
            // later answer. orEmpty satisfies the nullable answer type after the filter.
            val answers = validQuestions.associate { it.questionId to it.answer.orEmpty() }
            return AboutMeBody(promptVersion, answers)
        }
    }
}
