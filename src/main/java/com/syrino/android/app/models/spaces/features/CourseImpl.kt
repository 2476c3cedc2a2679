/*
 * Exposes the course feature of a flex space from two sources: the space's navigation tab whose
 * feature equals toOwnableSpaceFeature(), and course settings and silo names read from the
 * FlexSpaceData. The data is swapped by updateData and every getter except id reads it afresh, so
 * settings follow the latest data. Progress and content start empty and are replaced through
 * updateCourseProgress and setCourseContent; the two network calls hand this object to their
 * success consumers. The new-coursework flag is not held here but read from and written to
 * IndicatorsRepository under the space id.
 */
package com.syrino.android.app.models.spaces.features

import app.dispatch3.CourseProgressBiConsumer
import app.dispatch3.RouterConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PostPromptType
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.FlexSpaceData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Course feature of a flex space; settings are read from the space data, progress and content are
 * fetched separately and kept here.
 */
class CourseImpl(data: FlexSpaceData) : Course<FlexSpaceData> {
    /**
     * Replaced by updateData; getters read this field on each call.
     */
    private var data = data

    /**
     * Searched on every read; the first tab whose feature matches wins, and null means the space
     * has no course tab.
     */
    val courseTab: FeatureTabData?
        get() = data.navigationTabs.firstOrNull { it.feature == toOwnableSpaceFeature() }

    /**
     * Computed once when the object is built: -1 when there was no course tab then, and updateData
     * never changes it.
     */
    override val id = Course.Id(courseTab?.id ?: -1L)

    override val name: MNString get() {
        // The tab's display name wins; without a tab, or without a display name, the course
        // content silo's plural name is used.
        return courseTab?.displayName?.toMNString()
            ?: data.courseContentSilo.pluralName.toMNString()
    }

    override val parentId: Long get() = data.id

    /**
     * -1 when the current data has no course tab.
     */
    override val position: Int get() = courseTab?.position ?: -1

    /**
     * Follows the current data, unlike id; a tab added by updateData enables the feature while id
     * stays as first computed.
     */
    override val isEnabled: Boolean get() = courseTab != null

    /**
     * Starts as default progress data until updateCourseProgress stores a new value; only this
     * class can assign it.
     */
    override var courseProgress: CourseProgressData = CourseProgressData()
        private set

    /**
     * Starts with an empty item list until setCourseContent replaces it.
     */
    override var courseContent: CourseContent = CourseContent(emptyList())
        private set

    /**
     * These settings pass through from the current data with no defaults added here.
     */
    override val overviewId: Long get() = data.courseOverviewId
    override val isContentPreviewEnabled: Boolean get() = data.isContentPreviewEnabled
    override val shouldShowCourseProgress: Boolean get() = data.showCourseProgress
    override val videoCompletionTriggerPercent: Int get() = data.videoCompletionTriggerPercent
    override val shouldShowOverview: Boolean get() = data.showCourseOverview
    override val tableOfContentsDisplayStyle: TableOfContentsDisplayType?
        get() = data.tableOfContentsDisplayStyle
    override val tableOfContentsExpandBehavior: TableOfContentsExpandBehavior?
        get() = data.tableOfContentsExpandBehavior

    /**
     * No local field: the getter answers false when IndicatorsRepository has no entry for the
     * space, and the setter writes through to the repository under the same id.
     */
    override var hasNewCoursework: Boolean
        get() = IndicatorsRepository.get(parentId)?.hasNewCoursework ?: false
        set(hasNewCoursework) {
            IndicatorsRepository.updateNewCourseworkIndicator(parentId, hasNewCoursework)
        }

    override fun updateData(data: FlexSpaceData) {
        // Only the data reference changes; progress, content and id are kept.
        this.data = data
    }

    override fun clearHasNewCourseworkFlag() {
        // Goes through the setter, so the change lands in IndicatorsRepository.
        hasNewCoursework = false
    }

    /** Progress and content are fetched together and applied before onNext runs. */
    override fun fetchSupplementalCourseData(
        handler: SubscriptionHandler?,
        onNext: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // Both results arrive through CourseProgressBiConsumer, built with this course and onNext;
        // the handler may be null.
        NetworkPresenter.getCourseProgressAndContent(
            handler, parentId, CourseProgressBiConsumer(this, onNext), onError
        )
    }

    /** The next item's silo name, or the table of contents when there is no next item. */
    override fun getActionPromptTitle(
        currentCard: CourseItemCard,
        nextPostData: PostData,
        isQuizResult: Boolean
    ): MNString {
        // Example: with an empty next post, the table of contents template is filled with the
        // singular course content silo name; with any next post the title is the plain continue
        // string.
        return if (nextPostData.isEmpty()) {
            MNString.fromStringRes(
                R.string.go_to_table_of_contents_template,
                getCourseContentSiloPart(SiloData.SiloPart.SINGULAR)
            )
        } else {
            MNString.fromStringRes(R.string.continue_text)
        }
    }

    /**
     * Each silo getter reads its silo from the current data and asks for the requested part.
     */
    override fun getCourseContentSiloPart(siloPart: SiloData.SiloPart): String =
        data.courseContentSilo.getSiloPart(siloPart)

    override fun getLessonSiloPart(siloPart: SiloData.SiloPart): String =
        data.lessonSilo.getSiloPart(siloPart)

    override fun getPostSiloPart(promptType: String, siloPart: SiloData.SiloPart): String {
        // Checks run in this order and the first match wins: section, quiz, lesson; a prompt type
        // matching none of them falls back to the course content silo.
        return when {
            PostPromptType.isSection(promptType) -> getSectionSiloPart(siloPart)
            PostPromptType.isQuiz(promptType) -> getQuizSiloPart(siloPart)
            PostPromptType.isLesson(promptType) -> getLessonSiloPart(siloPart)
            else -> getCourseContentSiloPart(siloPart)
        }
    }

    override fun getQuizSiloPart(siloPart: SiloData.SiloPart): String =
        data.quizSilo.getSiloPart(siloPart)

    override fun getSectionSiloPart(siloPart: SiloData.SiloPart): String =
        data.sectionSilo.getSiloPart(siloPart)

    /** Opens the course item with the given id through the post navigation (course checks included). */
    override fun handleCourseworkNavigation(
        postId: Long,
        promptType: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // A new builder per call; only the post id and the two handlers are passed on.
        PostNavigationBuilder()
            .withPostId(postId)
            .withSuccessHandler(onSuccess)
            .withErrorHandler(onError)
            .go()
    }

    /** The returned progress replaces the stored progress before onNext runs. */
    override fun markProgress(
        subscriptionHandler: SubscriptionHandler?,
        postId: Long,
        status: String,
        onNext: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        // The result goes to a RouterConsumer given 0, this course and onNext.
        NetworkPresenter.updatePostProgress(
            subscriptionHandler, postId, status, RouterConsumer(0, this, onNext), onError
        )
    }

    override fun setCourseContent(courseContentList: ListData<CourseContentTinyData>) {
        // The old content is dropped and a new CourseContent is built from the list's items.
        courseContent = CourseContent(courseContentList.items)
    }

    override fun updateCourseProgress(courseProgressMapData: CourseProgressData) {
        // Replaces the stored progress wholesale.
        courseProgress = courseProgressMapData
    }
}
