/*
 * Binds a table-of-contents composite to a CourseState and handles its taps. Callers chain the
 * setters, then call populateData, which pushes the item count, progress button and see-more state
 * into the composite model and registers a pre-render callback. That callback fills each row
 * lazily, choosing its style, icons, badge and margin from the viewing mode and each item's
 * completion, lock and preview state. Taps lead to ContentController, CourseHelper, deep links or
 * popups, and each of those paths clears navigationInProgress in its success and failure
 * callbacks. Only onToggleExpansion reads that flag before acting.
 */
package com.syrino.android.views.component.composite

import com.syrino.android.R
import com.syrino.android.extensions.getDp
import com.syrino.android.extensions.getString
import com.syrino.android.extensions.getStringTemplate
import com.syrino.android.models.component.generic.MenuItemModel
import com.syrino.android.models.component.generic.ProgressButtonModel
import com.syrino.android.models.constants.TableOfContentsViewingMode
import com.syrino.android.models.data.CourseContent
import com.syrino.android.models.data.CourseState
import com.syrino.android.models.data.SpaceInfo
import com.syrino.android.models.json.data.CourseContentTinyData
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.ContentController
import com.syrino.android.presenters.link.DeepLinkManager
import com.syrino.android.presenters.link.DeepLinkResult
import com.syrino.android.presenters.network.CommandError
import com.syrino.android.presenters.utils.CourseHelper
import com.syrino.android.views.component.generic.ButtonComponent
import com.syrino.android.views.component.generic.MenuItemComponent
import com.syrino.android.views.component.generic.ProgressButtonComponent
import com.syrino.android.views.dialogs.LoadingDialog
import com.syrino.android.views.fragments.WebUiNavigator
import com.syrino.android.views.fragments.about.plans.FullTableOfContentsPopup
import com.syrino.android.views.utils.DialogHelper
import timber.log.Timber

/**
 * Business logic driver for TableOfContentsComposite.
 * Handles data population, event handling, and user interactions.
 *
 * Uses CourseState for all course data and state access.
 */
class TableOfContentsDriver(
    private val courseState: CourseState,
    private val tableOfContentsComposite: TableOfContentsComposite
) {
    // region Configuration

    private var viewingMode: Int = 0
    /**
     * When true, the last displayed row gets a zero bottom margin, and so does the single
     * coming-soon row.
     */
    private var lastItemRemoveBottomMargin: Boolean = false
    private var backgroundStyle: Int = 0
    /**
     * Passed to totalNumberOfItemsToDisplay and isLastDisplayedItem, so it changes the row count.
     * When false and the course has no posts, the list shows only the coming-soon row.
     */
    private var showCurrentProgress: Boolean = true
    /**
     * Set true when an expansion toggle or item navigation starts, and cleared in every success
     * and failure callback; while true, onToggleExpansion does nothing.
     */
    private var navigationInProgress: Boolean = false

    // endregion

    // region Helpers

    private val spaceInfo: SpaceInfo
        get() = courseState.spaceInfo

    /**
     * Recomputed on each access through spaceInfo, which is itself read from courseState each
     * time, so it follows any change to courseState.spaceInfo.
     */
    private val courseId: Long
        get() = spaceInfo.spaceId

    private val courseContent: CourseContent
        get() = courseState.courseContent

    // endregion

    // region Data Population

    /**
     * Populate all data into the composite and wire up listeners.
     */
    fun populateData(andRenderNow: Boolean = false) {
        // The listener is replaced on each call, so calling populateData again does not stack
        // binders. Rows bind lazily through this callback, with the configuration current at
        // render time.
        tableOfContentsComposite
            .setBackgroundStyle(backgroundStyle)
            .setOnItemPreRenderListener { component, position ->
                bindMenuItemAtPosition(component, position)
            }

        // Update item count from course content
        tableOfContentsComposite.model.itemCount = courseContent.totalNumberOfItemsToDisplay(viewingMode, showCurrentProgress)

        // Runs after the item count is set. It reads showCurrentProgress, so
        // setShowCurrentProgress must be called before populateData to take effect here.
        updateProgressButton()

        // The see-more listener is registered only in partial modes; in other modes showSeeMore is
        // forced to false so no stale value remains.
        if (TableOfContentsViewingMode.isAnyPartial(viewingMode)) {
            tableOfContentsComposite.setSeeMoreClickListener { onSeeMoreClicked(it) }
            tableOfContentsComposite.model.showSeeMore = courseContent.shouldDisplaySeeMoreInPartialView()
        } else {
            tableOfContentsComposite.model.showSeeMore = false
        }

        // With andRenderNow false, only the model is updated and the caller is responsible for
        // triggering renderAndPopulate.
        if (andRenderNow) {
            tableOfContentsComposite.renderAndPopulate()
        }
    }

    /**
     * Bind each menu item at its position.
     * This is where the menu item content is populated based on the course content data.
     */
    private fun bindMenuItemAtPosition(component: MenuItemComponent, position: Int) {
        // Special handling for empty course in non-progress mode
        if (courseState.courseContentPosts.isEmpty() && !showCurrentProgress) {
            // Also sets the composite's itemCount to 1 from within binding, so the list collapses
            // to this single row.
            showComingSoonItem(component)
            // Overrides the 10dp margin that showComingSoonItem just applied.
            if (lastItemRemoveBottomMargin) {
                component.withBottomMargin(0)
            }
            return
        }

        // In full mode the position counts only visible items. For example, with flat items [A
        // visible, B hidden, C visible], position 1 binds C. The filtered list is rebuilt on every
        // bind. Other modes index the flat list directly.
        val item = if (isFullViewingMode) {
            courseContent.flatItemsList.filter { it.isVisible }[position]
        } else {
            courseContent.flatItemsList[position]
        }

        bindMenuItem(item, component)
    }

    /**
     * See More button clicked - show full table of contents popup.
     */
    private fun onSeeMoreClicked(button: ButtonComponent) {
        // Opens the full list for the whole course, not just the partial slice shown here.
        FullTableOfContentsPopup.createForCourse(courseState)
            .show()
    }

    // endregion

    // region Configuration Methods

    /**
     * Set whether to show current progress indicator.
     */
    fun setShowCurrentProgress(showCurrentProgress: Boolean): TableOfContentsDriver {
        // Each setter returns this for chaining. populateData reads these values when building the
        // model, and row binding reads them again at render time.
        this.showCurrentProgress = showCurrentProgress
        return this
    }

    /**
     * Set the viewing mode for this composite.
     */
    fun setViewingMode(mode: Int): TableOfContentsDriver {
        this.viewingMode = mode
        return this
    }

    /**
     * Set whether to remove bottom margin from last item.
     */
    fun setLastItemRemoveBottomMargin(removeMargin: Boolean): TableOfContentsDriver {
        this.lastItemRemoveBottomMargin = removeMargin
        return this
    }

    /**
     * Set the background style for this composite.
     */
    fun setBackgroundStyle(style: Int): TableOfContentsDriver {
        backgroundStyle = style
        return this
    }

    // endregion

    // region Progress Button

    /**
     * Update the progress button to show current course progress.
     */
    private fun updateProgressButton() {
        // Starts from the current post's values; the branches below may replace the title,
        // subtitle and clickability.
        val imageUrl = courseState.currentPostImageUrl
        var title = courseState.currentPostContextTitle
        var subTitle = courseState.currentPostTitle
        val progress = spaceInfo.overallCourseProgress
        val hasVideo: Boolean = courseState.currentPostVideoFlag
        var clickable: Boolean = true
        // 0 = in progress, 1 = course completed, 2 = coming soon
        var style: Int = 0

        // The coming-soon case is checked first, so a course with no overview id or an empty
        // current post gets style 2 even if it is completed.
        if (!spaceInfo.hasOverviewId() || courseState.isCurrentPostEmpty) {
            style = 2
            title = getString(R.string.coming_soon)
            subTitle = getStringTemplate(R.string.notify_as_soon_material_available_template)
            clickable = false
        } else if (courseState.isCourseCompleted) {
            style = 1
            // The template is filled with the singular lesson silo name for this course.
            title = getStringTemplate(R.string.you_completed_every_lesson_template, CourseHelper.getLessonSiloName(courseId, StringUtil.SiloPart.SINGULAR))
            subTitle = getStringTemplate(R.string.notify_you_when_more_material_available_template)
            clickable = false
        }

        tableOfContentsComposite.model.showCurrentProgress = showCurrentProgress
        tableOfContentsComposite.setProgressButtonStyle(style)
        // The lambda captures clickable, so taps on a coming-soon or completed button reach the
        // handler and are ignored there.
        tableOfContentsComposite.setProgressButtonClickListener { onProgressButtonClicked(clickable, it) }

        val progressButtonModel = tableOfContentsComposite.progressButtonModel
        progressButtonModel.imageUrl = imageUrl
        progressButtonModel.title = title
        progressButtonModel.subTitle = subTitle
        progressButtonModel.progress = progress
        progressButtonModel.hasVideoIcon = hasVideo
        // The arrow appears only when the button will react to a tap.
        if (clickable) {
            progressButtonModel.setRightIconArrow()
        } else {
            progressButtonModel.clearRightIcon()
        }
    }

    /**
     * Handle progress button click by opening the current post link.
     */
    private fun onProgressButtonClicked(isButtonClickEnabled: Boolean, component: ProgressButtonComponent) {
        if (!isButtonClickEnabled) return

        val progressButtonModel = component.model
        // Marked busy before navigating. Each route returns it to idle: both dismiss callbacks of
        // the web UI, and handleDeepLinkResult for deep links.
        progressButtonModel.markBusy()
        val postIdUrl = courseState.currentPostLink

        // HTTP links open in a web UI titled with the group management title; anything else goes
        // through DeepLinkManager.
        if (UrlUtil.isHttpLink(postIdUrl)) {
            // External web page - open in WebUi modal
            WebUiNavigator.inSpace(spaceInfo).custom(spaceInfo.groupManagementTitle, postIdUrl)
                .show(
                    { resetProgressButton(component) },
                    { resetProgressButtonOnCancel(component) }
                )
        } else {
            // Handle in-app deep link
            DeepLinkManager.handleLink(postIdUrl, true) { deepLinkResult ->
                handleDeepLinkResult(component, deepLinkResult)
            }
        }
    }

    /**
     * Reset progress button to idle state.
     */
    private fun resetProgressButton(component: ProgressButtonComponent) {
        (component.model as ProgressButtonModel).markIdle()
    }

    /**
     * Reset progress button when web UI modal is cancelled.
     */
    private fun resetProgressButtonOnCancel(component: ProgressButtonComponent) {
        (component.model as ProgressButtonModel).markIdle()
    }

    /**
     * Handle the result of deep link navigation for the progress button.
     */
    private fun handleDeepLinkResult(component: ProgressButtonComponent, result: DeepLinkResult) {
        (component.model as ProgressButtonModel).markIdle()

        // The button is already back to idle, so on failure only the error is logged and shown in
        // a dialog.
        if (!result.isSuccess) {
            Timber.d("Navigation Failure: %s", result.originalError.message)
            DialogHelper.showErrorDialog(result.originalError)
        }
    }

    // endregion

    // region Menu Item Binding

    /**
     * Bind data to a menu item component.
     * Maps the course content item to the correct style, icon, and behavior.
     */
    private fun bindMenuItem(item: CourseContentTinyData, component: MenuItemComponent) {
        // Only partial modes fade a row's bottom edge, and only where the content says see-more
        // applies after that item.
        val fadeBottomBorder = isAnyPartialMode && courseContent.shouldDisplaySeeMoreForItem(item.id)
        val style: Int

        // Style codes: overview or section rows get 111 if completed in full mode, else 101; other
        // rows get 11 if completed in full mode, else 10. For example, a completed section in
        // partial mode gets 101.
        when {
            item.isOverview || item.isSection -> {
                // Section header items
                style = if (courseState.isCompleted(item.id) && isFullViewingMode) {
                    111
                } else {
                    101
                }
            }
            courseState.isCompleted(item.id) && isFullViewingMode -> {
                // Completed coursework items (non-section)
                style = 11
            }
            else -> {
                // Default coursework items
                style = 10
            }
        }

        component.setStyle(style, false)
        // Left icon style 3 is the default; the full-mode branches below may switch it to 1 for
        // completed items or 2 for locked sections.
        component.setLeftIconStyle(3)

        val menuModel = component.model

        if (isFullViewingMode) {
            // Show left side progress/lock icons only in full mode
            menuModel.isLeftIndicatorVisible = courseState.currentPostId == item.id && !courseState.isCompleted(item.id)

            when {
                // The order matters: completion is checked before lock. A completed overview skips
                // this branch and falls through to the lock check or the cleared icon.
                courseState.isCompleted(item.id) && !item.isOverview -> {
                    component.setLeftIconStyle(1)
                    if (item.isSection) {
                        menuModel.setLeftIconCompleteNonFilled()
                    } else {
                        menuModel.setLeftIconCompleteFilled()
                    }
                }
                courseState.isLocked(item.id) -> {
                    if (item.isSection) {
                        component.setLeftIconStyle(2)
                    }
                    menuModel.setLeftIconLock()
                }
                item.isOverview || item.isSection -> {
                    menuModel.clearLeftIcon()
                }
                else -> {
                    // Regular coursework item
                    if (item.isVideo) {
                        menuModel.setLeftIconVideo()
                    } else if (item.isLesson) {
                        menuModel.setLeftIconLesson()
                    }
                }
            }
        } else {
            // Minimal mode - show type-specific icons for lessons/videos
            if (item.isLesson) {
                // In minimal mode the video flag is considered only for lessons; every non-lesson
                // item has its icon cleared.
                if (item.isVideo) {
                    menuModel.setLeftIconVideo()
                } else {
                    menuModel.setLeftIconLesson()
                }
            } else {
                menuModel.clearLeftIcon()
            }
        }

        menuModel.setTitle(item.title)

        // The expand arrow appears only in full mode for items with children. An expanded item
        // shows a faded up arrow; a collapsed one shows an unfaded down arrow.
        if (shouldShowExpandIcon(item)) {
            if (item.isExpanded) {
                menuModel.setRightIcon(R.drawable.arrow_tip_up_16)
                menuModel.setRightIconFaded(true)
            } else {
                menuModel.setRightIcon(R.drawable.arrow_tip_down_16)
                menuModel.setRightIconFaded(false)
            }
        } else {
            menuModel.clearRightIcon()
        }

        if (shouldShowExpandIcon(item)) {
            component.model.setRightItemClickListener { onToggleExpansion(item, it) }
        } else {
            // Cleared explicitly, so rows without children carry no toggle handler.
            component.model.setRightItemClickListener(null)
        }

        // The preview badge uses the space theme's button colours and appears only in preview
        // modes for items with preview enabled.
        if (isAnyPreviewMode && courseState.isPreviewEnabled(item.id)) {
            component.model.setRightBadge(BadgeModel.createSimpleBadge(
                getString(R.string.preview),
                spaceInfo.theme.buttonColor,
                spaceInfo.theme.textOnButtonColor
            ))
        } else {
            component.model.clearRightBadge()
        }

        component.model.setOnClickHandler { onItemClicked(item, it) }

        var bottomMargin = 0

        component.showBottomFadeOut(fadeBottomBorder)

        // showMargin true means a zero margin: either the last displayed item with removal
        // requested, or an item whose content says it has no bottom margin. For example, a
        // non-last item that should have a margin gets SECTION_SPACING.
        val isLastItem = courseContent.isLastDisplayedItem(viewingMode, item.id, showCurrentProgress)
        val showMargin = (isLastItem && lastItemRemoveBottomMargin) || !courseContent.shouldHaveBottomMargin(item.id)
        bottomMargin = if (showMargin) {
            0
        } else {
            SECTION_SPACING
        }

        component.withBottomMargin(bottomMargin)
    }

    /**
     * Check if the expand icon should be shown for this item.
     */
    private fun shouldShowExpandIcon(item: CourseContentTinyData): Boolean {
        return item.hasChildren() && isFullViewingMode
    }

    /**
     * Toggle expansion of a menu item.
     */
    private fun onToggleExpansion(item: CourseContentTinyData, model: MenuItemModel) {
        // Skips the toggle while the flag is set. The flag is cleared right after notifyChanges
        // returns.
        if (navigationInProgress.not()) {
            navigationInProgress = true
            // The toggle result is passed to notifyChanges so the composite can update the
            // affected rows.
            val result = courseContent.toggleExpansion(item)

            tableOfContentsComposite.notifyChanges(result)

            navigationInProgress = false
        }
    }

    /**
     * Handle menu item click - navigate to the coursework.
     */
    private fun onItemClicked(item: CourseContentTinyData, model: MenuItemModel) {
        // Branches are tried in order, so a mode for which isPartialMode holds takes the first
        // branch even if isAnyPreviewMode also holds. That branch opens the course itself with a
        // table-of-contents override, not the clicked item.
        when {
            isPartialMode -> {
                navigationInProgress = true
                ContentController.selectSpaceInfo(spaceInfo)
                    .withTableOfContentsOverride(true)
                    .withSuccessHandler { unlockNavigation() }
                    .withErrorHandler { onNavigationFailed(it) }
                    .go()
            }
            isAnyPreviewMode -> {
                // Preview-enabled items open directly. Otherwise, partial preview with see-more
                // opens the full list, and every other case prompts joining the course.
                if (courseState.isPreviewEnabled(item.id)) {
                    navigationInProgress = true
                    ContentController.selectPostId(item.id)
                        .withSpinner(true)
                        .withSuccessHandler { unlockNavigationAfterPreview() }
                        .withErrorHandler { onPreviewNavigationFailed(it) }
                        .go()
                } else if (isPartialPreviewMode && courseContent.shouldDisplaySeeMoreInPartialView()) {
                    FullTableOfContentsPopup.createForCourse(courseState)
                        .show()
                } else {
                    DialogHelper.showCourseJoinPopup(spaceInfo)
                }
            }
            else -> {
                navigationInProgress = true
                // The dark loading dialog is closed by both the success and the failure callback.
                LoadingDialog.showDark()
                CourseHelper.handleCourseworkNavigation(
                    courseId,
                    item.id,
                    item.promptType,
                    { unlockAndHideLoading() },
                    { onCourseworkFailed(it) }
                )
            }
        }
    }

    /**
     * Unlock navigation flag (called when navigation succeeds).
     */
    private fun unlockNavigation() {
        navigationInProgress = false
    }

    /**
     * Handle navigation failure.
     */
    private fun onNavigationFailed(error: CommandError) {
        navigationInProgress = false
        DialogHelper.showErrorDialog(error)
    }

    /**
     * Unlock navigation after preview mode navigation.
     */
    private fun unlockNavigationAfterPreview() {
        navigationInProgress = false
    }

    /**
     * Handle preview navigation failure.
     */
    private fun onPreviewNavigationFailed(error: CommandError) {
        navigationInProgress = false
        DialogHelper.showErrorDialog(error)
    }

    /**
     * Unlock navigation and hide loading dialog.
     */
    private fun unlockAndHideLoading() {
        navigationInProgress = false
        LoadingDialog.close()
    }

    /**
     * Handle coursework navigation failure.
     */
    private fun onCourseworkFailed(error: CommandError) {
        navigationInProgress = false
        LoadingDialog.close()
        DialogHelper.showErrorDialog(error)
    }

    /**
     * Show "Coming Soon" item for empty courses.
     */
    private fun showComingSoonItem(component: MenuItemComponent) {
        // The composite's itemCount is forced to 1 while binding.
        tableOfContentsComposite.model.itemCount = 1
        component.setStyle(10)
        // The 10dp margin is applied here; bindMenuItemAtPosition may then reset it to 0.
        component.withBottomMargin(getDp(R.dimen.pixel_10dp))
        component.showBottomFadeOut(false)
        component.model.setTitle(R.string.coming_soon)
    }

    // endregion

    // region Mode Helpers

    private val isFullViewingMode: Boolean
        get() = TableOfContentsViewingMode.isFull(viewingMode)

    /**
     * Each mode helper re-evaluates viewingMode on every access, so a later setViewingMode affects
     * rows bound afterwards.
     */
    private val isAnyPreviewMode: Boolean
        get() = TableOfContentsViewingMode.isAnyPreview(viewingMode)

    private val isPartialPreviewMode: Boolean
        get() = TableOfContentsViewingMode.isPartialPreview(viewingMode)

    private val isPartialMode: Boolean
        get() = TableOfContentsViewingMode.isPartial(viewingMode)

    private val isAnyPartialMode: Boolean
        get() = TableOfContentsViewingMode.isAnyPartial(viewingMode)

    // endregion

    companion object {
        // Computed once on first access from the 20dp dimension via getDp, then cached for all
        // instances. @JvmStatic also exposes it as a static getter.
        @JvmStatic
        val SECTION_SPACING: Int by lazy { getDp(R.dimen.pixel_20dp) }
    }
}
