package com.syrino.android.features.aboutmegenerator.data

import com.syrino.android.extensions.empty
import com.syrino.android.features.aboutmegenerator.json.response.AboutMeQuestionsData
import java.io.Serializable

/**
 * The about-me questions the server asked, in the prompt version that produced them, with the
 * user's answers as they are filled in.
 */
data class AboutMeQuestions(
    val promptVersion: String = String.empty(),
    val questions: List<AboutMeQuestionAndAnswer> = emptyList()
) : Serializable {
    companion object {
        /**
         * The server sends questions keyed by id; each becomes an unanswered entry.
         */
        @JvmStatic
        fun createFromData(data: AboutMeQuestionsData): AboutMeQuestions =
            AboutMeQuestions(data.promptVersion, data.questions.map { (id, text) -> AboutMeQuestionAndAnswer(id, text) })
    }
}
