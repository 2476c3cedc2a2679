/*
 * Defines the contract for a space's course feature: implementations supply the progress data, the
 * content tree and the network-style actions, and the interface derives most read-only queries
 * from the first two. Lock state, completion, progress and current-section lookups all read
 * courseProgress maps and courseContent items, so their answers follow whatever
 * updateCourseProgress and setCourseContent last stored in those properties. The nested EMPTY
 * object keeps the same shape with empty data: its action calls report a generic error to onError,
 * and its silo and prompt methods return empty values.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.secondOrElse
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

interface Course<T : Any> : Feature<T> {
    class Id(override val value: Long) : Feature.Id

    companion object {}

    override val id: Id
    val courseProgress: CourseProgressData
    val courseContent: CourseContent
    val overviewId: Long
    val isContentPreviewEnabled: Boolean
    val shouldShowCourseProgress: Boolean
    val videoCompletionTriggerPercent: Int
    val shouldShowOverview : Boolean
    val tableOfContentsDisplayStyle: TableOfContentsDisplayType?
    val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior?

    fun clearHasNewCourseworkFlag()
    fun fetchSupplementalCourseData(
        handler: SubscriptionHandler?,
        onNext: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun getActionPromptTitle(
        currentCard: CourseItemCard,
        nextPostData: PostData,
        isQuizResult: Boolean
    ): MNString
    fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String
    fun getLessonSiloPart(siloPart: SiloData.SiloPart): String
    fun getPostSiloPart(promptType: String, siloPart: SiloData.SiloPart): String
    fun getQuizSiloPart(siloPart: SiloData.SiloPart): String
    fun getSectionSiloPart(siloPart: SiloData.SiloPart): String
    fun handleCourseworkNavigation(
        postId: Long,
        promptType: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun markProgress(
        subscriptionHandler: SubscriptionHandler?,
        postId: Long,
        status: String,
        onNext: MNAction,
        onError: MNConsumer<CommandError>
    )
    fun setCourseContent(courseContentList: ListData<CourseContentTinyData>)
    fun updateCourseProgress(courseProgressMapData: CourseProgressData)

    /**
     * Applies the progress map before the content list, delegating each to the implementation's
     * single-purpose setter.
     */
    fun updateCourseProgress(
        courseProgressMapData: CourseProgressData,
        courseContentData: ListData<CourseContentTinyData>
    ) {
        updateCourseProgress(courseProgressMapData)
        setCourseContent(courseContentData)
    }

    /**
     * Passes RxUtil's empty action and empty consumer for callers that need neither outcome of the
     * navigation.
     */
    fun handleCourseworkNavigation(postId: Long, promptType: String) {
        handleCourseworkNavigation(postId, promptType, RxUtil.getEmptyAction(), RxUtil.getEmptyConsumer())
    }

    /**
     * Only the top-level items are returned; nested items are reached through getPostChildren.
     */
    fun getCourseContentPosts() : List<CourseContentTinyData> {
        return courseContent.topLevelItems
    }

    /**
     * A post with no entry in lessonProgressMap reads as 0, so hasProgress is the way to tell a
     * missing entry from a recorded 0.
     */
    fun getProgress(postId: Long): Int {
        return courseProgress.lessonProgressMap[postId] ?: 0
    }

    /**
     * The stored date is returned only when the post has a date entry and is still locked; every
     * other case returns an empty string rather than null, e.g. a post with a date that is already
     * in unlockedLessonIds gives "".
     */
    fun getPostUnlockDate(postId: Long): String? {
        return if(isPostTimeUnlock(postId) && isLocked(postId)) {
            courseProgress.lessonUnlockDateMap[postId]
        } else {
            ""
        }
    }

    /**
     * Completion needs exactly 100, so any other value, including one above 100, does not count.
     */
    fun isCompleted(postId: Long): Boolean {
        return getProgress(postId) == 100
    }

    fun isPreviewEnabled(postId: Long): Boolean {
        return courseContent.isPreviewEnabled(postId)
    }

    fun getPostChildren(postId: Long): List<CourseContentTinyData> {
        return courseContent.getPostChildren(postId)
    }

    fun hasProgress(postId: Long): Boolean {
        return courseProgress.lessonProgressMap.containsKey(postId)
    }

    /**
     * A negative overviewId, such as EMPTY's -1, means the course has no overview.
     */
    val hasOverviewId : Boolean get() = overviewId >= 0

    /**
     * The overview post is never locked, whatever unlockedLessonIds holds; any other post is
     * locked unless its id is listed there.
     */
    fun isLocked(postId: Long) : Boolean {
        return (postId != overviewId) && !courseProgress.unlockedLessonIds.contains(postId)
    }

    /**
     * Any unlock-date entry marks a post as time-unlocked, whether or not it is still locked.
     */
    fun isPostTimeUnlock(postId: Long) = courseProgress.lessonUnlockDateMap.containsKey(postId)

    fun isCourseCompleted(): Boolean {
        return overallCourseProgress == 100
    }

    override fun toOwnableSpaceFeature(): String = "course_content"

    /**
     * Each current-post getter reads courseProgress.currentPostData, whose emptiness
     * isCurrentPostEmpty reports.
     */
    fun getCurrentPostId() : Long = courseProgress.currentPostData.id
    fun getCurrentPostTitle(): String = courseProgress.currentPostData.title
    fun getCurrentPostContextTitle(): String = courseProgress.currentPostData.contextTitle
    fun getCurrentPostProgress() : Int = courseProgress.currentPostData.percentage
    fun getCurrentPostLink() : String = courseProgress.currentPostData.link
    fun getCurrentPostImageUrl() : String = courseProgress.currentPostData.imageUrl
    var hasNewCoursework : Boolean
    fun isCurrentPostEmpty() = courseProgress.currentPostData.isEmpty()
    /**
     * Overall progress is the overview post's own progress entry, so it reads 0 when that entry is
     * missing, as it is for an overviewId of -1.
     */
    val overallCourseProgress: Int
        get() {
            return getProgress(overviewId)
        }

    fun getCurrentPostVideoFlag(): Boolean {
        return courseProgress.currentPostData.isVideo
    }

    /**
     * Without a current post (or when it is the overview), falls back to the first top-level
     * section, skipping a leading overview. Otherwise returns the current post's section.
     */
    fun getCurrentSectionId(): Long? {

        // Example: with topLevelItems of [overview, section 7, ...] the overview branch yields 7,
        // while a lesson or nothing in second place yields null.
        if (isCurrentPostEmpty() || getCurrentPostId() == overviewId) {
            val topLevelItem = courseContent.topLevelItems.firstOrNull()
            return when {
                topLevelItem == null -> null
                topLevelItem.isSection() -> topLevelItem.id
                topLevelItem.isOverview() -> courseContent.topLevelItems.secondOrElse(null)?.let {
                    if (it.isSection()) { it.id } else { null }
                }
                else -> null
            }

        } else {
            // Searches the flattened tree for the current post: a section gives its own id, a
            // child gives its parentId, and a top-level non-section (parentId -1) or no match
            // gives null; e.g. lesson 15 under section 7 gives 7.
            return courseContent.getFlatItemsList().firstOrNull { courseItem ->
                getCurrentPostId() == courseItem.id
            }?.let { currentPostContent ->
                when {
                    currentPostContent.isSection() -> currentPostContent.id
                    currentPostContent.parentId != -1L -> currentPostContent.parentId
                    else -> null
                }
            }
        }
    }
    /**
     * Members that Course does not add come from Feature.EMPTY by delegation; an overviewId of -1
     * keeps hasOverviewId false.
     */
    object EMPTY : Course<Any>, Feature<Any> by Feature.EMPTY {
        override val id: Id = Id(-1L)
        override val courseProgress: CourseProgressData = CourseProgressData()
        override val courseContent: CourseContent = CourseContent(emptyList())
        override val overviewId: Long = -1L
        override val shouldShowCourseProgress: Boolean = true
        override val isContentPreviewEnabled: Boolean = false
        override val videoCompletionTriggerPercent: Int = -1
        override val shouldShowOverview: Boolean = false
        override val tableOfContentsDisplayStyle: TableOfContentsDisplayType? = null
        override val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior? = null
        override fun toOwnableSpaceFeature(): String = ""
        /**
         * Action calls here never invoke onNext or onSuccess; they pass
         * CommandError.genericError() to onError so that callers take their failure path.
         */
        override fun markProgress(subscriptionHandler: SubscriptionHandler?, postId: Long, status: String, onNext: MNAction, onError: MNConsumer<CommandError>) {
            onError.accept(CommandError.genericError())
        }
        override fun handleCourseworkNavigation(postId: Long, promptType: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            onError.accept(CommandError.genericError())
        }
        override fun updateCourseProgress(courseProgressMapData: CourseProgressData) { }
        override fun setCourseContent(courseContentList: ListData<CourseContentTinyData>) { }
        /**
         * Fails through onError in the same way as markProgress.
         */
        override fun fetchSupplementalCourseData(
            handler: SubscriptionHandler?,
            onNext: MNAction,
            onError: MNConsumer<CommandError>
        ) {
            onError.accept(CommandError.genericError())
        }
        override fun getActionPromptTitle(
            currentCard: CourseItemCard,
            nextPostData: PostData,
            isQuizResult: Boolean
        ): MNString {
            return MNString.EMPTY
        }
        /**
         * Each silo-part getter returns an empty string, so EMPTY contributes no silo text.
         */
        override fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String {
            return String.empty()
        }
        override fun getLessonSiloPart(siloPart: SiloData.SiloPart): String {
            return String.empty()
        }
        override fun getPostSiloPart(promptType: String, siloPart: SiloData.SiloPart): String {
            return String.empty()
        }
        override fun getQuizSiloPart(siloPart: SiloData.SiloPart): String {
            return String.empty()
        }
        override fun getSectionSiloPart(siloPart: SiloData.SiloPart): String {
            return String.empty()
        }
        /**
         * Reads are always false and writes are ignored, so clearHasNewCourseworkFlag below has
         * nothing to clear.
         */
        override var hasNewCoursework: Boolean
            get() = false
            set(hasNewCoursework) { }
        override fun clearHasNewCourseworkFlag() { }
    }
}
