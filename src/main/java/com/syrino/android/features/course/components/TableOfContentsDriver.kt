/*
 * Fills a TableOfContentsComposite from the course of one space, and looks up the FlexSpace, its
 * course feature and the course content through FlexSpace.get(spaceId) on every call. populateData
 * pushes the item count, the progress card and the see-more state into the composite. It also
 * installs a pre-render listener, through which bindItem sets up each item view at render time.
 * The chained setters only store viewingMode, backgroundStyle, showCurrentProgress and
 * lastItemRemoveBottomMargin, so they have to be called before populateData for the values to
 * reach the composite. Expanding an item or tapping see-more changes state, calls populateData
 * again and then has the composite render.
 */
package com.syrino.android.features.course.components

import android.view.View
import androidx.annotation.DimenRes
import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseJson
import com.syrino.android.data.json.SiloData
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.data.CourseContent
import com.syrino.android.models.view.BadgeModel

/*
 * Driver used to populate and manipulate a TableOfContentsComposite. This is helpful
 * if the table of contents is being hosted by a component (or similar) and
 * needs to be manipulated via the model layers.
 */
@StabilityInferred(parameters = 0)
class TableOfContentsDriver(
    private val spaceId: Long,
    internal val tableOfContentsComposite: TableOfContentsComposite,
) {

    /**
     * Default bottom spacing between items; bindItem replaces it with pixel_0dp for items that
     * must sit flush.
     */
    companion object {
        @DimenRes
        const val SECTION_SPACING_RES: Int = R.dimen.pixel_4dp
    }

    /**
     * When true, the last displayed item gets a zero bottom margin instead of SECTION_SPACING_RES.
     */
    internal var lastItemRemoveBottomMargin: Boolean = false
    /**
     * A TableOfContentsViewingMode value; full mode binds only visible items and enables
     * expansion, while partial and preview modes enable see-more fade-outs and preview badges.
     */
    internal var viewingMode: Int = 0
    private var backgroundStyle: Int = 0
    internal var hasPendingState: Boolean = false
    /**
     * Read by populateData and bindItem for the item count, the last-item check and the composite
     * model.
     */
    internal var showCurrentProgress: Boolean = true
    // Further busy flags the dispatch callbacks clear when their work ends.
    internal var isProcessing: Boolean = false
    internal var isBusy: Boolean = false
    internal val spaceID: Long get() = spaceId
    // The composite that shows the progress card and owns the reset-progress request.
    internal val progressComponent: TableOfContentsComposite get() = tableOfContentsComposite

    // Property forms of getCourse/getCourseContent for the dispatch callbacks.
    internal val course: Course<*> @JvmName("courseValue") get() = getCourse()
    internal val courseContent: CourseContent @JvmName("courseContentValue") get() = getCourseContent()
    internal val courseContent2: CourseContent @JvmName("courseContent2Value") get() = getCourseContent()

    /*
     * PRIVATE METHODS
     * ---------------
     */
    internal fun getCourse(): Course<*> = getFlexSpace().courseFeature

    /**
     * Resolves through getCourse and FlexSpace.get each time, so it reflects the course state at
     * the moment of the call.
     */
    internal fun getCourseContent(): CourseContent = getCourse().courseContent

    internal fun getFlexSpace(): FlexSpace = FlexSpace.get(spaceId)

    /**
     * Rewrites every display field of the item's model from the current course state and then
     * marks it dirty, so the whole result depends on the state at render time.
     */
    internal fun bindItem(data: CourseContentTinyData, view: TableOfContentItemComponent) {
        // An item counts as current only if it is the current post and not yet completed; with
        // current post 12 already completed, item 12 gets isCurrent false.
        view.model.isCurrent = getCourse().getCurrentPostId() == data.id && !getCourse().isCompleted(data.id)
        view.model.isCompleted = getCourse().isCompleted(data.id)
        view.model.isLocked = getCourse().isLocked(data.id)

        // The first matching flag wins, so an item flagged as both overview and section becomes
        // OVERVIEW; an item matching none keeps its previous type.
        when {
            data.isOverview -> view.model.type = TableOfContentItemType.OVERVIEW
            data.isSection -> view.model.type = TableOfContentItemType.SECTION
            data.isLesson -> view.model.type = TableOfContentItemType.LESSON
            data.isQuiz -> view.model.type = TableOfContentItemType.QUIZ
        }

        when {
            // In full mode, show the complete checkmark for completed items first
            TableOfContentsViewingMode.isFull(viewingMode) && getCourse().isCompleted(data.id) && !data.isOverview -> {
                // A completed overview skips this branch, so it falls through to the lock check or
                // to the cleared icon below.
                view.model.setStatusIconComplete()
            }
            // Then show any locked status
            TableOfContentsViewingMode.isFull(viewingMode) && getCourse().isLocked(data.id) -> { view.model.setStatusIconLock() }
            // Else, show any additional status not handled above
            TableOfContentsViewingMode.isFull(viewingMode) -> {
                // isVideo is tested before isLesson and isQuiz, so a video lesson or video quiz
                // shows the video icon.
                when {
                    data.isOverview -> { view.model.clearStatusIcon() }
                    data.isSection -> { view.model.clearStatusIcon() }
                    data.isVideo -> { view.model.setStatusIconVideo() }
                    data.isLesson -> { view.model.setStatusIconLesson() }
                    data.isQuiz -> { view.model.setStatusIconQuiz() }
                }
            }
            else -> {
                // Outside full mode, completion and lock are not shown: lessons and quizzes get a
                // type icon (video first, then quiz, then lesson), and everything else is cleared.
                when {
                    data.isLesson || data.isQuiz -> {
                        when {
                            data.isVideo -> { view.model.setStatusIconVideo() }
                            data.isQuiz -> { view.model.setStatusIconQuiz() }
                            data.isLesson -> { view.model.setStatusIconLesson() }
                        }
                    }
                    else -> { view.model.clearStatusIcon() }
                }
            }
        }

        view.model.title = MNString.fromString(data.title)

        // Thumbnails appear only on lessons and quizzes, and only when the course uses the
        // THUMBNAIL display style; in every other case the field is set to null.
        view.model.thumbnail = when {
            !data.isOverview && !data.isSection &&
                getCourse().tableOfContentsDisplayStyle == TableOfContentsDisplayType.THUMBNAIL -> {
                data.mainImageUrl
            }
            else -> null
        }

        // Only items with children in full mode get an arrow: expanded items get a faded down
        // arrow and collapsed ones an unfaded forward arrow. Otherwise the icon is null and the
        // fade flag is left as it was.
        view.model.expandIconRes = when {
            data.hasChildren() && TableOfContentsViewingMode.isFull(viewingMode) -> {
                when {
                    data.isExpanded -> {
                        view.model.isExpandIconFaded = true
                        R.drawable.arrow_tip_down
                    }
                    else -> {
                        view.model.isExpandIconFaded = false
                        R.drawable.arrow_tip_forward
                    }
                }
            }
            else -> null
        }

        // Toggling changes which items are visible, so populateData recomputes the item count
        // before renderAndPopulate redraws. populateData runs without rerender, so the list
        // renders only once.
        view.model.expandItemClickListener =
            when {
                data.hasChildren() && TableOfContentsViewingMode.isFull(viewingMode) -> {
                    MNConsumer<TableOfContentItemModel> { _ ->
                        getCourseContent().toggleExpansion(data)

                        populateData()
                        tableOfContentsComposite.renderAndPopulate()
                    }
                }
                else -> null
            }

        // The badge appears only in preview modes, for items the course allows to preview, and
        // uses the space theme's button colours.
        view.model.previewButton = when {
            TableOfContentsViewingMode.isAnyPreview(viewingMode) && getCourse().isPreviewEnabled(data.id) -> {
                BadgeModel.createSimpleBadge(
                    string = MNString.fromStringRes(R.string.preview),
                    backgroundColor = getFlexSpace().theme.buttonColor,
                    textColor = getFlexSpace().theme.textOnButtonColor,
                )
            }
            else -> null
        }

        view.model.setOnClickHandler(MNConsumer {
            val currentPostId = getCourse().getCurrentPostId()
            // newCurrent is true only when the tapped item is not already the current post.
            val updatedCurrentPost = currentPostId != data.id

            // Hosts, moderators and unlocked items scroll to the tapped item itself. For a locked
            // section the target is the first lesson in that section, or the current post if the
            // section has none. Any other locked item scrolls to the current post.
            val scrollTargetPost = when {
                getFlexSpace().isHostOrModerator || !getCourse().isLocked(data.id) -> data.id
                else -> when {
                    data.isLesson -> currentPostId
                    data.isSection -> tableOfContentsComposite.getFirstLessonInSection(data).orNull()?.id ?: currentPostId
                    else -> currentPostId
                }
            }

            // Only the current-post change is reported; completed and locked are left null so they
            // are not altered.
            tableOfContentsComposite.onItemSelected(
                item = tableOfContentsComposite.getItem(data.id),
                data = CourseJson.ProgressDeltaSingle(
                    newCurrent = updatedCurrentPost,
                    postId = data.id,
                    completed = null,
                    locked = null,
                ),
                scrollTargetPost = scrollTargetPost,
            )
        })

        // A fade-out appears only in partial modes, on items the content marks as cut off by
        // see-more.
        view.model.showBottomFadeOut = TableOfContentsViewingMode.isAnyPartial(viewingMode) && getCourseContent().shouldDisplaySeeMoreForItem(data.id)
        // If we're at the bottom of the table of contents list, remove the bottom margin
        val bottomMargin = when {
            ((getCourseContent().isLastDisplayedItem(viewingMode, data.id, showCurrentProgress)
                && lastItemRemoveBottomMargin) || !getCourseContent().shouldHaveBottomMargin(data.id)) -> R.dimen.pixel_0dp
            else -> SECTION_SPACING_RES
        }
        // The margin is zero when the item is the last displayed one and
        // lastItemRemoveBottomMargin is set, or when the content says it needs none. For example,
        // with the flag false the last item still gets SECTION_SPACING_RES.
        view.withBottomMarginRes(bottomMargin)

        val hasTopRoundedBorder = getCourseContent().shouldHaveTopRoundedBorder(data.id)
        val hasBottomRoundedBorder = getCourseContent().shouldHaveBottomRoundedBorder(data.id)

        // The two border flags combine into one value, so an item that opens and closes a group
        // gets BOTH.
        view.model.roundedBorders = when {
            hasBottomRoundedBorder && hasTopRoundedBorder -> TableOfContentItemRoundedBorders.BOTH
            hasTopRoundedBorder -> TableOfContentItemRoundedBorders.TOP
            hasBottomRoundedBorder -> TableOfContentItemRoundedBorders.BOTTOM
            else -> TableOfContentItemRoundedBorders.NONE
        }

        view.model?.markDirty()
    }

    /*
     * PUBLIC METHODS
     * --------------
     */
    fun populateData(rerender: Boolean = false) {
        // Each bound position indexes the flat list, filtered to visible items in full mode and
        // unfiltered otherwise. The filter is rerun for every item, and the item count set below
        // must not exceed the filtered list's size.
        tableOfContentsComposite
            .setBackgroundStyle(backgroundStyle)
            .setOnItemPreRenderListener(MNBiConsumer<TableOfContentItemComponent, Int> { view, position -> bindItem(getCourseContent().getFlatItemsList().filter { !TableOfContentsViewingMode.isFull(viewingMode) || it.isVisible }[position], view) })
        tableOfContentsComposite.courseContent = getCourseContent()

        tableOfContentsComposite.model.setItemCount(
            getCourseContent().totalNumberOfItemsToDisplay(
                mode = viewingMode,
                showCurrentProgress = showCurrentProgress
            )
        )

        // The current post supplies the default card contents; the completed and no-overview
        // branches below overwrite the title and subtitle.
        val progressImage: String = getCourse().getCurrentPostImageUrl()
        var progressTitle: MNString = MNString.fromString(getCourse().getCurrentPostContextTitle())
        var progressSubtitle: MNString = MNString.fromString(getCourse().getCurrentPostTitle())

        val progress = getCourse().overallCourseProgress
        val showProgressBar = getCourse().shouldShowCourseProgress
        val showResetProgress =
            getFlexSpace().isFeatureFlagEnabled(FeatureFlag.ALLOW_RESET_TOC_PROGRESS)
        val hasVideoIcon: Boolean = getCourse().getCurrentPostVideoFlag()

        // Controls whether tapping the progress button reopens the current post; it is cleared
        // whenever there is nothing to resume.
        var showRightIcon: Boolean = true

        var progressButtonStyle: Int

        // Style 0 is used when there is an overview and more to complete, style 1 when the course
        // is complete, and style 2 when there is no overview or no current post. Hosts and
        // moderators get instructions, while other users see a coming-soon message.
        if (getCourse().hasOverviewId && !getCourse().isCurrentPostEmpty()) {
            when {
                getCourse().isCourseCompleted() -> {
                    // Has Overview, user completed the course
                    progressButtonStyle = 1
                    progressTitle = MNString.fromStringRes(R.string.you_completed_every_lesson_template, getCourse().getLessonSiloPart(SiloData.SiloPart.SINGULAR))
                    progressSubtitle = MNString.fromStringRes(R.string.notify_you_when_more_material_available_template)
                    showRightIcon = false
                }
                else -> {
                    // Has Overview, User has more to complete
                    progressButtonStyle = 0
                }
            }
        } else {
            // No Overview or no current post
            progressButtonStyle = 2
            progressTitle = when {
                getFlexSpace().isHostOrModerator -> MNString.fromStringRes(R.string.no_visible_content)
                else -> MNString.fromStringRes(R.string.coming_soon)
            }
            progressSubtitle = when {
                getFlexSpace().isHostOrModerator -> MNString.fromStringRes(R.string.add_content_in_the_browser)
                else -> MNString.fromStringRes(R.string.notify_as_soon_material_available_template)
            }
            showRightIcon = false
        }

        tableOfContentsComposite.model.setShowCurrentProgress(showCurrentProgress)
        tableOfContentsComposite.setProgressButtonStyle(progressButtonStyle)
        // The listener captures showRightIcon as computed in this call. It reopens the current
        // post with newCurrent false, because that post is already current.
        tableOfContentsComposite.setProgressButtonClickListener(MNConsumer {
            // Only open the current post while there is one to resume
            if (showRightIcon) {
                val currentPostId = getCourse().getCurrentPostId()
                tableOfContentsComposite.onItemSelected(
                    item = tableOfContentsComposite.getItem(currentPostId),
                    data = CourseJson.ProgressDeltaSingle(
                        newCurrent = false,
                        postId = currentPostId,
                        completed = null,
                        locked = null,
                    ),
                    scrollTargetPost = currentPostId,
                )
            }
        })

        tableOfContentsComposite.progressButtonModel.let { model ->
            model.imageUrl = progressImage
            model.title = progressTitle
            model.subTitle = progressSubtitle
            model.shouldShowProgressBar = showProgressBar
            model.resetProgressOn = showResetProgress
            model.progress = progress
            model.hasVideoIcon = hasVideoIcon

            model.resetProgressDialogTitle =
                MNString.fromStringRes(R.string.reset_progress_confirmation_title)

            // The confirmation message fills its template with the singular silo names for course
            // content and quizzes.
            model.resetProgressDialogMessage =
                MNString.fromStringRes(
                    R.string.reset_progress_confirmation_description_template,
                    getCourse().getCourseContentSiloPart(SiloData.SiloPart.SINGULAR),
                    getCourse().getQuizSiloPart(SiloData.SiloPart.SINGULAR)
                )

            // The reset goes through the composite's TableOfContentsModel with this space's id;
            // that model's handlers deal with the result.
            model.onResetProgressHandler = MNAction {
                tableOfContentsComposite.model.deleteCourseProgress(getFlexSpace().id)
            }

            model.clearRightIcon()
        }

        // The see-more listener is set on every populate in partial modes. It switches this driver
        // to FULL and repopulates with rerender, so the full list draws at once.
        if (TableOfContentsViewingMode.isAnyPartial(viewingMode)) {
            tableOfContentsComposite
                .setSeeMoreClickListener(MNConsumer {
                    setViewingMode(TableOfContentsViewingMode.FULL)
                    populateData(rerender = true)
                })

            tableOfContentsComposite.model.setShowSeeMore(
                getCourseContent().shouldDisplaySeeMoreInPartialView()
            )
        } else {
            tableOfContentsComposite.model.setShowSeeMore(false)
        }

        when {
            // Rendering happens here only on request; the expansion click handler calls
            // renderAndPopulate itself.
            rerender -> { tableOfContentsComposite.renderAndPopulate() }
        }
    }

    fun setBackgroundStyle(style: Int): TableOfContentsDriver {
        backgroundStyle = style
        return this
    }

    fun setLastItemRemoveBottomMargin(removeMargin: Boolean): TableOfContentsDriver {
        lastItemRemoveBottomMargin = removeMargin
        return this
    }

    fun setShowCurrentProgress(showCurrentProgress: Boolean): TableOfContentsDriver {
        this.showCurrentProgress = showCurrentProgress
        return this
    }

    /**
     * Like the other setters, this only stores the value and returns the driver for chaining;
     * nothing changes on screen until populateData runs.
     */
    fun setViewingMode(@TableOfContentsViewingMode mode: Int): TableOfContentsDriver {
        this.viewingMode = mode
        return this
    }
}
