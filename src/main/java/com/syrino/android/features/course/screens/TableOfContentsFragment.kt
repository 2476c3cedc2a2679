/*
 * Shows a course space's table of contents as a full-screen fragment. The space arrives serialized
 * in the arguments, is read back in onCreate, and then drives a lazily built composite and driver.
 * onSetupComponents shows a spinner until the first space refresh succeeds, then swaps in the
 * composite and calls refreshContent. refreshContent sets progress and viewing options on the
 * driver, collapses sections on startup and repopulates. Event-bus collectors tied to the view
 * lifecycle refresh the contents on progress resets and new coursework for the same space id.
 */
package com.syrino.android.features.course.screens

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import app.actions2.ViewActionTask
import app.callbacks.DispatchConsumer
import app.dispatch6.UiAction

import com.syrino.android.app.events.Event
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.components.TableOfContentsModel
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.course.data.TocProgressResetEvent
import com.syrino.android.features.course.services.CourseProgressServiceImpl
import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.features.midetec.api.NewCourseworkAvailableEvent
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@FeedNavigation
@ShowDrawerButton
@SuppressLint("WrongConstant")
class TableOfContentsFragment : FullComponentFragment() {
    companion object {
        @JvmStatic
        fun createForSpace(space: FlexSpace): TableOfContentsFragment {
            return TableOfContentsFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable("space", space)
                }
            }
        }
    }

    /**
     * Assigned in onCreate; reading it before then throws because it is lateinit.
     */
    lateinit var space: FlexSpace
    /**
     * Built on first access, with a model that gets a new CourseProgressServiceImpl and the
     * fragment's lifecycleScope.
     */
    val composite: TableOfContentsComposite by lazy {
        TableOfContentsComposite(
            TableOfContentsModel(
                CourseProgressServiceImpl(), lifecycleScope
            )
        )
    }
    /**
     * Reads space.id once, on first access, so space must already be set by then.
     */
    private val driver: TableOfContentsDriver by lazy {
        TableOfContentsDriver(space.id, composite)
    }

    /**
     * Set true only by the success callback of the refresh in onSetupComponents; once true, later
     * view setups skip the spinner.
     */
    var dataLoaded: Boolean = false

    /**
     * Only TocProgressResetEvent is handled; events for another space id are dropped, otherwise
     * the model is marked busy and a refresh is signalled through the composite.
     */
    private fun handleEvent(event: Event) {
        when (event) {
            is TocProgressResetEvent -> {
                if (event.spaceId != space.id) return
                composite.model.markBusy()
                composite.signalOnRefresh()
            }
        }
    }

    internal fun getCourse(): Course<*> = space.courseFeature

    /**
     * Body scrolling is off; scroll checks ask the composite first, with 1 for down and -1 for up,
     * then fall back to the superclass.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun canScrollDown(): Boolean {
        return composite.canScroll(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return composite.canScroll(-1) || super.canScrollUp()
    }

    fun refreshContent(forStartup: Boolean) {
        // Members get viewing mode 0 and others 20; TableOfContentsViewingMode.isFull decides
        // below whether the startup collapse runs.
        val viewingMode = if (space.isMember) 0 else 20

        // Members who are not host or moderator always see progress; a host or moderator sees it
        // only when the course content is empty.
        val showCurrentProgress = space.isMember &&
            (!space.isHostOrModerator || getCourse().courseContent.isEmpty)

        driver
            .setShowCurrentProgress(showCurrentProgress)
            .setViewingMode(viewingMode)

        if (forStartup && TableOfContentsViewingMode.isFull(viewingMode)) {
            // Needs both the COLLAPSE_TOC flag and the EXPAND_CURRENT behaviour; with both,
            // expanded sections A, B (current) and C end with only B expanded, unless B is
            // completed.
            val shouldCollapseAll = Network.current()
                .isFeatureFlagEnabled(TransitionalFeatureFlag.COLLAPSE_TOC) &&
                getCourse().tableOfContentsExpandBehavior == TableOfContentsExpandBehavior.EXPAND_CURRENT
            val currentSection = getCourse().getCurrentSectionId()

            // Collapse completed sections, and every section but the current one when collapsing is enabled
            getCourse().courseContent.topLevelItems.forEach { topLevel ->
                if ((getCourse().isCompleted(topLevel.id) ||
                        (shouldCollapseAll && topLevel.id != currentSection)) &&
                    topLevel.isExpanded
                ) {
                    // Reached only when isExpanded is true, so each toggle here collapses a
                    // section.
                    getCourse().courseContent.toggleExpansion(topLevel)
                }
            }
        }
        driver.populateData()
        renderAndPopulate()

    }

    /**
     * Non-members get the current network as context instead of the space.
     */
    override fun getPrimarySpaceContext(): OwnableSpace {
        return if (space.isMember) space else Network.current()
    }

    override val statusBarColor: MNColor get() {
        return MNColor.EMPTY
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to FlexSpace.EMPTY when the argument is absent, so space is set after
        // onCreate either way.
        space = getArgumentSafe("space", FlexSpace.EMPTY)
    }

    override fun onMainFragmentResume() {
        space.refresh(this, { }, { })
    }

    override fun onResume() {
        super.onResume()
        // Clears this space's new-coursework indicator after a 100 ms delay.
        runWithDelay({ IndicatorsRepository.updateNewCourseworkIndicator(space.id, false) }, 100L)
    }

    override fun onSetupComponents() {
        clearHeaderComponent()
        clearBodyComponents()

        // Components are set up again on each new view, so the collectors live on the view's
        // lifecycle and end with it instead of piling up on the fragment.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventBus.subscribe().collect { event ->
                    handleEvent(event)
                }
            }
        }

        // Pull-to-refresh reloads the space through the fragment's own action objects.
        composite.setOnRefreshListener { space.refresh(this, ViewActionTask(this, 2), DispatchConsumer(this, 4)) }
        composite.model.setOnResetContentHandler(UiAction(this, 4))

        refreshContent(true)
        // After a first successful load, the composite goes in directly without a spinner.
        if (dataLoaded) {
            addBodyComponent(composite)
            refreshContent(true)
        } else {
            val placeholder = PlaceholderComponent.whiteSpinnerPlaceholder()
            addBodyComponent(placeholder)

            // On success the spinner is replaced by the composite and refreshed; on failure the
            // body is left empty and rendered.
            space.refresh(this, {
                dataLoaded = true
                clearBodyComponents()
                addBodyComponent(composite)
                refreshContent(true)
            }, {
                clearBodyComponents()
                renderAndPopulate()
            })
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collects only while the view is resumed; a matching event repopulates without the
            // startup collapse and clears the indicator.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                eventBus.subscribe().collect { event ->
                    when (event) {
                        is NewCourseworkAvailableEvent -> {
                            if (event.spaceId != space.id) return@collect
                            refreshContent(false)
                            IndicatorsRepository.updateNewCourseworkIndicator(space.id, false)
                        }
                    }
                }
            }
        }
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        // Refreshes only when the composite reports a root view, so updates before it is shown are
        // ignored.
        if (composite.hasRootView()) refreshContent(false)
    }
}
