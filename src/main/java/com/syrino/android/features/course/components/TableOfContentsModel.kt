/*
 * Holds the list-level state of a table of contents: see-more visibility, item count, forced
 * height recalculation, current-progress display and swipe-to-refresh. The chainable setters
 * return the model itself. It also runs the course-progress reset: deleteCourseProgress marks the
 * model busy, launches the service call in the supplied scope and, when the result arrives, marks
 * the model idle before calling the success or error handler.
 */
package com.syrino.android.features.course.components

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.course.services.CourseProgressService
import com.syrino.android.ui.components.todo_base.BaseComponentModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class TableOfContentsModel(
    private val courseProgressService: CourseProgressService,
    private val scope: CoroutineScope
): BaseComponentModel<TableOfContentsModel>() {

    internal var showSeeMore: Boolean = false
    internal var itemCount: Int = 0
    internal var forceHeightRecalculation: Boolean = false
    /**
     * Both handlers are optional; when one is unset, the matching result only returns the model to
     * idle.
     */
    private var onResetContentHandler: MNAction? = null
    private var onResetContentErrorHandler: MNConsumer<CommandError>? = null
    internal var showCurrentProgress: Boolean = true
    /**
     * Exposed through getUseSwipeRefreshLayout and enabled unless setSwipeToRefreshEnabled turns
     * it off.
     */
    private var swipeToRefreshEnabled: Boolean = true

    fun getShowSeeMore(): Boolean = showSeeMore

    fun getItemCount(): Int = itemCount

    fun getForceHeightRecalculation(): Boolean = forceHeightRecalculation

    fun getShowCurrentProgress(): Boolean = showCurrentProgress

    fun getUseSwipeRefreshLayout(): Boolean = swipeToRefreshEnabled

    fun setForceHeightRecalculation(forceHeightRecalculation: Boolean): TableOfContentsModel {
        this.forceHeightRecalculation = forceHeightRecalculation
        return this
    }

    fun setOnResetContentHandler(onResetContentHandler: MNAction): TableOfContentsModel {
        this.onResetContentHandler = onResetContentHandler
        return this
    }

    fun setOnResetContentErrorHandler(onResetContentErrorHandler: MNConsumer<CommandError>): TableOfContentsModel {
        this.onResetContentErrorHandler = onResetContentErrorHandler
        return this
    }

    fun setItemCount(itemCount: Int): TableOfContentsModel {
        this.itemCount = itemCount
        return this
    }

    fun setShowCurrentProgress(show: Boolean): TableOfContentsModel {
        showCurrentProgress = show
        return this
    }

    fun setShowSeeMore(showSeeMore: Boolean): TableOfContentsModel {
        this.showSeeMore = showSeeMore
        return this
    }

    fun setSwipeToRefreshEnabled(enabled: Boolean): TableOfContentsModel {
        swipeToRefreshEnabled = enabled
        return this
    }

    /**
     * Resets the progress of the course's own space.
     */
    fun deleteCourseProgress(course: Course<*>) = deleteCourseProgress(course.parentId)

    /**
     * Returns as soon as the coroutine is launched. The id goes to the service unchanged, and the
     * Course overload passes the course's parentId here.
     */
    fun deleteCourseProgress(freeSpaceId: Long) {
        markBusy()
        scope.launch {
            when (val result = courseProgressService.deleteCourseProgress(freeSpaceId)) {
                is SimpleResult.Success<*, *> -> {
                    // Going idle before calling the handler means the handler already sees the
                    // model as idle.
                    markIdle()
                    onResetContentHandler?.run()
                }
                is SimpleResult.Failure -> {
                    markIdle()
                    onResetContentErrorHandler?.accept(result.error)
                }
            }
        }
    }
}
