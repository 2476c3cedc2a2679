/*
 * Shows a course's full table of contents in a popup, taking the course from the "course" argument
 * and looking up its parent FlexSpace by parentId on each read of parentSpace. onSetupComponents
 * themes a title bar with the parent space, builds a white card holding the course label and the
 * TableOfContentsComposite, and lets a TableOfContentsDriver for the parent space id fill it.
 * Scrolling goes to the composite: the body doesn't scroll, and the up and down checks ask the
 * composite first. On each resume, layoutFlyout runs after a delay to force a height recalculation
 * and re-render.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.SiloData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class FullTableOfContentsPopup : FullComponentFragment(), DisableSpaceContext {

    private val topBarComponent = TitleComponent(TitleModel())
    /**
     * The model gets a CourseProgressServiceImpl and the fragment's lifecycleScope, with
     * swipe-to-refresh turned off.
     */
    private val tocComposite: TableOfContentsComposite = TableOfContentsComposite(TableOfContentsModel(
        CourseProgressServiceImpl(),
        lifecycleScope
    ).setSwipeToRefreshEnabled(false))

    private val courseArgument: Course<*> by lazy {
        getArgumentSafe("course", Course.EMPTY)
    }

    /**
     * A getter, not a stored value, so each use in onSetupComponents calls FlexSpace.get again.
     */
    private val parentSpace: FlexSpace
        get() = FlexSpace.get(courseArgument.parentId)

    override fun canBodyScroll(): Boolean = false

    /**
     * Down asks the composite with 1 and up with -1; either falls back to the base check when the
     * composite can't scroll that way.
     */
    override fun canScrollDown(): Boolean = tocComposite.canScroll(1) || super.canScrollDown()
    override fun canScrollUp(): Boolean = tocComposite.canScroll(-1) || super.canScrollUp()

    override fun isPopupNavigation(): Boolean = true

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, with a delay of 100L so the popup is laid out
        // first.
        runWithDelay(::layoutFlyout, 100L)
    }

    /**
     * Re-measures the table of contents once the popup is laid out, so its container takes the
     * height of the rows now on screen.
     */
    private fun layoutFlyout() {
        // Skips the re-render until the composite has a root view, so a call that comes before
        // rendering does nothing.
        if (tocComposite.hasRootView()) {
            tocComposite.model.setForceHeightRecalculation(true)
            tocComposite.renderAndPopulate()
        }
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(ifDarkLight(R.color.grey_8, R.color.semantic_placeholder))
        topBarComponent.model.configureFor(this)
            .setColorStyle(TitleColorStyle.THEME)
            .setThemeContext(parentSpace)
            .setTitle(parentSpace.name)
        topBarComponent.attachToFragment(this)

        // Members get viewing mode 0 and everyone else 20; the driver receives the value
        // unchanged.
        val viewingMode = if (parentSpace.isMember) 0 else 20
        val container = ContainerComponent.createCard().withMarginsRes(R.dimen.pixel_8dp)
            .withLeftPaddingRes(R.dimen.pixel_1dp)
            .withTopPaddingRes(R.dimen.pixel_16dp)
            .withRightPaddingRes(R.dimen.pixel_1dp)
            .withBottomPaddingRes(R.dimen.pixel_3dp)
        container.model.setWhiteColor(true)
        // The card's heading is the course's singular silo part text, placed above the table of
        // contents.
        container.addChild(
            TextComponent.create(courseArgument.getCourseContentSiloPart(SiloData.SiloPart.SINGULAR), TextStyle.TEXT_STYLE_2_GREY_1_BOLD)
                .withBottomMarginRes(R.dimen.pixel_16dp)
                .withDefaultHorizontalMargins()
        )
        tocComposite.withTopPaddingRes(R.dimen.pixel_4dp)
        val driver = TableOfContentsDriver(parentSpace.id, tocComposite)
            .setShowCurrentProgress(false)
            .setBackgroundStyle(1)
            .setViewingMode(viewingMode)
        // The card joins the body before the composite joins the card, and populateData runs last
        // so it fills a composite already in place.
        addBodyComponent(container)
        container.addChild(tocComposite)
        driver.populateData()
    }

    companion object {
        fun createForCourse(course: Course<*>): FullTableOfContentsPopup {
            val popup = FullTableOfContentsPopup()
            // As with the other screens, values go into a fresh or existing Bundle; the course
            // must be Serializable or the cast throws.
            val arguments = popup.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["course"] = course
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            popup.arguments = arguments
            return popup
        }
    }

}
