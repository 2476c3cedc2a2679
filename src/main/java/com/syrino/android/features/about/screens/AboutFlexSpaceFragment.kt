/*
 * Builds the about screen for a flex space, wrapping the space passed under the "space" argument
 * in a FlexSpaceAboutSpace that the base class reads through the overridden space property.
 * onSetupComponents adds the header badges first and stops there for a secret space the user
 * doesn't belong to, unless User.current() is a host. Otherwise it stacks presence, description,
 * about, contents, manage and welcome cards in that order, ending with either a plan carousel or a
 * bottom spacer. The presence card and carousel call back into showMembersPage,
 * showPresenceMemberList and join, which load data through NetworkPresenter and pass the results
 * to consumers.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.query.BundleQueryOptions
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import timber.log.Timber
import com.syrino.android.app.models.spaces.about.FlexSpaceAboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable
import java.util.LinkedHashMap

class AboutFlexSpaceFragment : BaseAboutFragment<AboutFlexSpaceFragment>() {

    /**
     * Lazy, so the "space" argument is read on first use rather than at construction, after create
     * has set the arguments; a missing argument falls back to FlexSpace.EMPTY.
     */
    private val aboutSpace: FlexSpaceAboutSpace by lazy {
        FlexSpaceAboutSpace(getArgumentSafe<FlexSpace>("space", FlexSpace.EMPTY))
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        setupHeader(BadgeModel.createStatusBadge(space, false), BadgeModel.createPrivacyBadge(space, 1))

        // Example: a secret space, a non-member and a non-host leaves only the header; a host
        // passes this check even without membership.
        if (!User.current().isHost() && space.isSecret && !space.isMember) return

        // The same "instructors" options drive both the preview page and the full list, so both
        // show the same filtered members.
        val instructors = MemberQueryOptions.create("instructors")
        val attributionDisplayName = space.attributionDisplayName
        // The card takes the display name as title and memberCount as its count, plus a loader for
        // its preview and a handler that opens the full list.
        addPresenceMembersCard(
            attributionDisplayName,
            space.memberCount,
            false,
            { showMembersPage(instructors, it) },
            { showPresenceMemberList(attributionDisplayName, instructors) }
        )

        addDescriptionCard(space.name, space)
        // Content shows only when canSeeSpaceContent() is true and the lite flag is off; the
        // numbers 0 to 3 are passed through unchanged.
        addAboutCard(canSeeSpaceContent() && !isLiteVersion(), 0, 1, 2, 3)
        addTableOfContentsCard(aboutSpace)
        addManageCard()
        addWelcomePostsCard()

        // All four conditions must hold: paid, not a member, a multiple suggested plan bundle
        // type, and not lite. In that branch the spacer is added only through the lambda handed to
        // the carousel.
        if (space.isPaid && !space.isMember && space.isSuggestedPlanBundleTypeMultiple && !isLiteVersion()) {
            addBottomBundleCarouselCard(
                R.string.get_access_with_plans,
                { plan -> join(plan) },
                { addBottomSpacer() }
            )
        } else {
            addBottomSpacer()
        }
    }

    /**
     * Every read by the base class returns the one lazy aboutSpace instance.
     */
    override val space: FlexSpaceAboutSpace get() = aboutSpace

    /**
     * Fetches the first page (10) of this space's members matching options for the presence card;
     * on failure the card gets an empty list.
     */
    private fun showMembersPage(options: MemberQueryOptions, onMembers: MNConsumer<List<MemberData>>) {
        NetworkPresenter.getSpaceAllMembers(this, space.id, 1, 10, null, options, null, null,
            { onMembers.accept(it.items) },
            { error ->
                Timber.w("Could not obtain hosts list: %s", error.message)
                // The error path still calls the consumer, so the card receives a list on both
                // success and failure.
                onMembers.accept(ArrayList())
            })
    }

    /**
     * Opens the full list of this space's members matching options, titled with title.
     */
    private fun showPresenceMemberList(title: String, options: MemberQueryOptions) {
        FragmentNavigator.showFragment(GeneralMembersListFragment.forSpaceMembersFiltered(title, space.id, options))
    }

    /**
     * Fetches this space's internal plans with gate types internal onboarding supports; success and
     * failure both reach onPlans (failure as an empty list).
     */
    private fun join(onPlans: MNConsumer<List<BundleThinData>>) {
        // Narrows the query to this one space id, flex space types, internal bundles and the gate
        // types InternalOnboarding lists.
        val query = BundleQueryOptions()
            .withSpaceIds(longArrayOf(space.id))
            .withFlexSpaceTypes()
            .withInternalBundles()
            .withSupportedGateTypes(InternalOnboarding.supportedGateTypes)
        NetworkPresenter.getBundles(this, query, { onPlans.accept(it.items) }, { onPlans.accept(ArrayList()) })
    }

    companion object {
        @JvmStatic
        fun create(
            flexSpace: FlexSpace,
            showLiteVersion: Boolean = false,
            scrolledToBottom: Boolean = false
        ): AboutFlexSpaceFragment {
            val frag = AboutFlexSpaceFragment()
            // A new fragment has no arguments yet, so a fresh Bundle is normally used; an existing
            // one would be extended.
            val arguments = frag.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["space"] = flexSpace
            args["lite"] = showLiteVersion
            args["scrolled_to_bottom"] = scrolledToBottom
            for ((key, value) in args) {
                // Each value must be Serializable or the cast throws; the LinkedHashMap keeps the
                // keys in insertion order.
                arguments.putSerializable(key, value as Serializable)
            }
            frag.arguments = arguments
            return frag
        }
    }
}
