package com.syrino.android.app.navigation.builders

import android.content.Intent
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.payments.PlanAboutLauncher
import timber.log.Timber

/**
 * Builds and shows the About page for one Space, given either a loaded Space or an id to fetch it
 * by.
 */
class SpaceAboutNavigationBuilder : NavigationBuilder<SpaceAboutNavigationBuilder>()
{
    private var liteVersion = false
    private var forceSkipPlanAbout = false
    private var scrolledToBottom = false

    internal var dismissListener: MNConsumer<Intent>? = null
    private var spaceId = -1L
    internal var space: Space = Space.EMPTY

    // Shows the About page again for an updated Space
    internal val stateListener = MNConsumer<Space> { updated ->
        withSpace(updated)
        showAboutPage()
    }

    // Core Functionality
    // ---------------------------------------------------------------------------------------------

    internal fun showAboutPage() {
        when (val s = space) {
            is OwnableSpace -> {
                // The Plan About page replaces the Space About page only for a paid Space the user
                // has not joined, with exactly one suggested plan bundle; setting
                // forceSkipPlanAbout always falls through to the regular page.
                val doShowPlanPage = !forceSkipPlanAbout &&
                        s.isPaid &&
                        !s.isMember &&
                        s.hasSuggestedPlan() &&
                        !s.isSuggestedPlanBundleTypeMultiple

                if (doShowPlanPage)
                {
                    PlanAboutLauncher
                        .forBundle(s.suggestedPlan.bundleId)
                        .withScrolledToBottom(scrolledToBottom)
                        .withDismissHandler { dismissListener?.accept(it) }
                        .withSuccessHandler { onSuccess() }
                        .withErrorHandler { onFailure(it) }
                        .go()
                    // Returning here means the Space's own About fragment is never shown on top of
                    // the plan page.
                    return
                }

                when (s) {
                    is Network -> {
                        FragmentNavigator.showFragment(
                            AboutNetworkFragment.create(liteVersion, scrolledToBottom)
                        ) { dismissListener?.accept(it) }
                        onSuccess()
                    }
                    is FlexSpace -> {
                        FragmentNavigator.showFragment(
                            AboutFlexSpaceFragment.create(s, liteVersion, scrolledToBottom)
                        ) { dismissListener?.accept(it) }
                        onSuccess()
                    }
                    // Empty placeholders of the ownable types land here; this counts as success,
                    // not failure, so the caller continues as if shown.
                    FlexSpace.EMPTY, OwnableSpace.EMPTY, Network.EMPTY -> {
                        Timber.w("Unknown or unsupported Space Type: %s", s.type)
                        onSuccess()
                        return
                    }
                }

            }
            // Non-ownable, live, segment and about-only spaces have no About page, so the builder
            // reports a generic error.
            Space.EMPTY,
            NonOwnableSpace.EMPTY,
            LiveSpace.EMPTY,
            is AboutSpace, is LiveSpace, is Segment -> {
                Timber.d("Unsupported Space type: %s".format(this.space.simpleName()))
                onFailure(CommandError.genericError())
            }
        }
    }

    override fun loadDependenciesAndLaunch() {
        when {
            // An invalid Space means none was given or it was a placeholder, so it has to be
            // resolved from spaceId first.
            space.isNotValid() -> {
                // The current Network is built from local data through Network.intermediate(true)
                // instead of being fetched, so no network call is made.
                if (spaceId == Network.current().id)
                {
                    space = Network.intermediate(true)
                    showAboutPage()
                    return
                }
                // The fetched Space replaces the stored one through withSpace before the page is
                // shown, so showAboutPage sees the loaded type.
                Space.getOrFetch(
                    MBApplication.getMainActivity(), spaceId, null, null,
                    { fetched ->
                        withSpace(fetched)
                        showAboutPage()
                    },
                    { error -> onFailure(error) }
                )
            }
            (space as? FlexSpace)?.hasCourse == true -> {
                (space as FlexSpace).courseFeature.fetchSupplementalCourseData(
                    MBApplication.getMainActivity(),
                    { showAboutPage() },
                    { showAboutPage() }
                )
            }
            else -> showAboutPage()
        }
    }


    // Builder Methods
    // ---------------------------------------------------------------------------------------------

    /**
     * Used primarily when showing a Network's About page, to indicate whether the card to show will
     * be the Full version or the Lite version.
     */
    fun withBundledProductMode(withLiteVersion: Boolean): SpaceAboutNavigationBuilder {
        liteVersion = withLiteVersion
        return this
    }

    fun withDismissListener(onDismiss: MNConsumer<Intent>): SpaceAboutNavigationBuilder {
        dismissListener = onDismiss
        return this
    }

    /**
     * Skips the Plan About page that is otherwise shown for a paid Space the user is not a member
     * of and which has a single suggested plan.
     * @param withForceSkipPlanAbout Whether to skip the Plan About page
     * @return This Navigation Builder, fluent-style
     */
    fun withForceSkipPlanAboutPage(withForceSkipPlanAbout: Boolean): SpaceAboutNavigationBuilder {
        forceSkipPlanAbout = withForceSkipPlanAbout
        return this
    }

    fun withScrolledToBottom(scrolledToBottom: Boolean): SpaceAboutNavigationBuilder {
        this.scrolledToBottom = scrolledToBottom
        return this
    }

    /**
     * Indicates that the About page must be shown for a currently Loaded Space. If the Space is not
     * valid, it is fetched by the id given to [withSpaceId] before the About page is shown.
     * @param space The Space to show the About screen for.
     * @return This Navigation Builder, fluent-style
     */
    fun withSpace(space: Space): SpaceAboutNavigationBuilder {
        this.space = space
        return this
    }

    /**
     * Indicates that the About page must be shown for a specific Space. If this method is used,
     * the Space will be fetched before the About page is shown
     * @param spaceId The id of the Space to show the About screen for
     * @return This Navigation Builder, fluent-style
     */
    fun withSpaceId(spaceId: Long): SpaceAboutNavigationBuilder {
        this.spaceId = spaceId
        return this
    }
}
