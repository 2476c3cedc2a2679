/*
 * Wraps course post feed data as an ArticleCard and classifies the post by its promptType. It
 * turns off sharing, deleting and cheering, and narrows when comments and editing are allowed.
 * Choices are parsed from the post at construction and parsed again whenever the feed data
 * updates. Attributed-user lookups prefer a single attributed user over the post's list fields.
 */
package com.syrino.android.features.feed.cards.post.course

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.ArticleCard

class CourseItemCard(feedData: FeedData) : ArticleCard(feedData) {
    val choices: ChoicesEntity

    /**
     * Each of these four flags compares promptType with a different exact string, so at most one
     * of them is true.
     */
    val isCourseSection get() = post.promptType == "course_section"

    val isCourseLesson get() = post.promptType == "course_lesson"

    val isCourseOverview get() = post.promptType == "course_overview"

    val isCourseQuiz get() = post.promptType == "course_quiz"

    /**
     * Only lessons can make the current user an instructor, and only by matching the attributed
     * user id.
     */
    val isCurrentUserInstructor get() = isCourseLesson && User.current().id == post.attributedUserId

    val completionCriteria: String get() = post.completionCriteria

    val quizQuestionIds: List<Long> get() = post.quizQuestionIds

    init {
        choices = ChoicesEntity().also { it.initialize(post.choices) }
    }

    override val canCurrentUserShare: Boolean = false
    override val canCurrentUserDelete: Boolean = false

    override val cheeringEnabled get() = false

    override val commentsEnabled: Boolean get() {
        val isCourseItem = isCourseSection || isCourseLesson
        val isMember = owningSpaceTag.isMember()
        // For example, a lesson in a space the user hasn't joined gives false, and a quiz always
        // gives false.
        return super.commentsEnabled && (!isCourseItem || isMember) && !isCourseQuiz
    }

    override val canCurrentUserEdit get() =
        when {
            // Hosts, moderators and the lesson's instructor can edit lessons, while every other
            // course type uses the base rule.
            isCourseLesson -> owningSpaceTag.isHostOrModerator() || isCurrentUserInstructor
            else -> super.canCurrentUserEdit
        }

    // Use the single attributed user when present, else fall back to the post's attributed-user list fields
    override val attributedUser: MemberData get() =
        if (post.attributedUser.isNotEmpty()) post.attributedUser else super.attributedUser

    /**
     * A single attributed user yields exactly one avatar; otherwise the post's avatar list is
     * returned unchanged.
     */
    fun getAttributedUserAvatarUrls(): List<String> =
        when {
            post.attributedUser.isNotEmpty() -> listOf(post.attributedUser.avatarUrl)
            else -> post.attributedUserAvatarUrls
        }

    fun getAttributedUserCount() =
        when {
            post.attributedUser.isNotEmpty() -> 1
            else -> post.attributedUserCount
        }

    /**
     * Blank arguments never match, so hasCompletionCriteria("") is false even when the post's
     * criteria is empty.
     */
    fun hasCompletionCriteria(vararg completionCriteria: String) =
        completionCriteria.any { it.isNotBlank() && it == this.completionCriteria }

    override fun onFeedDataUpdated() {
        super.onFeedDataUpdated()

        // The existing ChoicesEntity instance is re-initialised, so anything holding choices sees
        // the new post data.
        choices.initialize(post.choices)
    }

    companion object {
        fun empty(): CourseItemCard = CourseItemCard(FeedData())
    }
}
