/*
 * Holds one quiz question, with defaults on every field so a partly filled instance can still be
 * built.
 */
package com.syrino.android.features.quiz.data

import com.syrino.android.extensions.empty
import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.EmptyAttachment

data class QuizQuestion(
    val title: String = String.empty(),
    val positionIndex: Int = -1,
    val choices: List<String> = emptyList(),
    val correctChoice: Int? = null,
    val attachment: BaseAttachment = EmptyAttachment()
)
