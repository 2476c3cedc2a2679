package com.amazonaws.services.chime.sdk.meetings.audiovideo

/**
 * Represents language and the corresponding identification score.
 *
 * @property languageCode The language code of the identified language for a given speech segment.
 * @property score A score value associated with identified language.
 */
data class TranscriptLanguageWithScore(val languageCode: String, val score: Double)
