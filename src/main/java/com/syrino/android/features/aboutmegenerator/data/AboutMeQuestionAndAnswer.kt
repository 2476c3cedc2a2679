package com.syrino.android.features.aboutmegenerator.data

import java.io.Serializable

/**
 * One about-me question and the user's answer to it, null until answered.
 */
data class AboutMeQuestionAndAnswer(
    val questionId: String,
    val questionText: String,
    var answer: String? = null
) : Serializable
