package com.amazonaws.services.chime.sdk.meetings.audiovideo

/**
 * Represents single transcript entity.
 *
 * @property category A string stands for category type.
 * @property confidence A confidence score.
 * @property content A string of transcribed text for a given speech segment.
 * @property startTimeMs A start time value associated with the speech segment.
 * @property endTimeMs An end time value associated with the speech segment.
 * @property type Transcription type of current TranscriptEntity.
 */
data class TranscriptEntity(
    val category: String,
    val confidence: Double,
    val content: String,
    val startTimeMs: Long,
    val endTimeMs: Long,
    val type: String?
)
