package com.syrino.android.data.json

/**
 * Client-side course payloads.
 */
object CourseJson
{
    /**
     * A change of one course item: whether it became the current post, and its completed and
     * locked state where these changed (null when unchanged).
     */
    data class ProgressDeltaSingle(
        val newCurrent: Boolean,
        val postId: Long,
        val completed: Boolean?,
        val locked: Boolean?,
    )
}
