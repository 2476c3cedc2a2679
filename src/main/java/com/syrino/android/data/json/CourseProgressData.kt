/*
 * Gson model of a user's progress through a course, keyed by lesson id, with a nested record of
 * the post to resume; both levels decide emptiness through their own default checks.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The user's progress through a course: per-lesson progress, unlock dates and the post to resume.
 */
class CourseProgressData : JsonData()
{
    @SerializedName("current_post")          @JvmField var currentPostData: CurrentPostData = CurrentPostData()
    /**
     * Gson builds the Long keys from the JSON object's string keys, so a key such as "42" becomes
     * 42L.
     */
    @SerializedName("lesson_progress")       @JvmField var lessonProgressMap: Map<Long, Int> = emptyMap()
    @SerializedName("lesson_unlock_dates")   @JvmField var lessonUnlockDateMap: Map<Long, String> = emptyMap()
    @SerializedName("unlocked_lesson_ids")   @JvmField var unlockedLessonIds: List<Long> = emptyList()

    /**
     * Counts as empty only when all three are unset; lesson unlock dates on their own do not stop
     * it counting as empty.
     */
    override fun isEmpty(): Boolean = lessonProgressMap.isEmpty() && unlockedLessonIds.isEmpty() && currentPostData.isEmpty()

    class CurrentPostData : JsonData()
    {
        @SerializedName("id")            @JvmField var id: Long = DEFAULT_LONG
        @SerializedName("title")         @JvmField var title: String = DEFAULT_STRING
        @SerializedName("context_title") @JvmField var contextTitle: String = DEFAULT_STRING
        @SerializedName("percentage")    @JvmField var percentage: Int = 0
        @SerializedName("link")          @JvmField var link: String = DEFAULT_STRING
        @SerializedName("image_url")     @JvmField var imageUrl: String = DEFAULT_STRING
        @SerializedName("is_video")      @JvmField var isVideo: Boolean = false

        // Counts as empty while the id keeps its default, whatever the other fields hold.
        override fun isEmpty(): Boolean = id == DEFAULT_LONG
    }
}
