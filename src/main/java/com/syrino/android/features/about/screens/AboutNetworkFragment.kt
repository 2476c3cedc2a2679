/*
 * Builds the about screen for the network, from a NetworkAboutSpace made from
 * Network.intermediate(true) at construction rather than from arguments. After the header badges
 * it stops for a secret network the user doesn't belong to. Otherwise members get a
 * hosts-and-moderators presence card; everyone gets description, about and manage cards; members
 * who can invite with the ambassador flag on get an ambassador card; welcome posts and a bottom
 * spacer come last. create stores only the "lite" and "scrolled_to_bottom" flags.
 */
package com.syrino.android.features.about.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import timber.log.Timber
import com.syrino.android.app.models.spaces.about.NetworkAboutSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.fragments.BaseAboutFragment

class AboutNetworkFragment : BaseAboutFragment<AboutNetworkFragment>() {

    /**
     * Built eagerly when the fragment is constructed, so it does not depend on any argument.
     */
    private val aboutSpace: NetworkAboutSpace = NetworkAboutSpace(Network.intermediate(true))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        setupHeader(BadgeModel.createStatusBadge(space, false), BadgeModel.createPrivacyBadge(space, 1))

        // Unlike the flex space screen, no host check here: any non-member of a secret network
        // sees only the header.
        if (space.isSecret && !space.isMember) return

        // Gated on isMember() rather than space.isMember, so non-members never get the presence
        // card.
        if (isMember()) {
            // These options serve only the full list; showHostsPage builds its own options with
            // the same "hosts_moderators" key for the preview.
            val hosts = MemberQueryOptions.create("hosts_moderators")
            val attributionDisplayName = space.attributionDisplayName
            // The count shown is hostCount, matching the hosts-and-moderators filter.
            addPresenceMembersCard(
                attributionDisplayName,
                space.hostCount,
                false,
                { showHostsPage(it) },
                { showPresenceMemberList(attributionDisplayName, hosts) }
            )
        }
        addDescriptionCard(space.name, space)
        addAboutCard(canSeeSpaceContent() && !isLiteVersion(), 0, 1, 2, 3)
        addManageCard()

        // All three must hold: membership, the network's canInvite, and the AMBASSADOR feature
        // flag.
        if (isMember() && space.canInvite && space.isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            addBodyComponent(AmbassadorCardComponent())
        }

        addWelcomePostsCard()
        addBottomSpacer()
    }

    override val space: NetworkAboutSpace get() = aboutSpace

    /**
     * Fetches the first page (10) of the network's hosts and moderators for the presence card; on
     * failure the card gets an empty list.
     */
    private fun showHostsPage(onHosts: MNConsumer<List<MemberData>>) {
        NetworkPresenter.getSpaceAllMembers(this, space.id, 1, 10, null,
            MemberQueryOptions.create("hosts_moderators"), null, null,
            { onHosts.accept(it.items) },
            { error ->
                Timber.w("Could not obtain host and moderator list: %s", error.message)
                // Failure still reaches the consumer with an empty list, so the card always gets a
                // result.
                onHosts.accept(ArrayList())
            })
    }

    /**
     * Opens the full list of the network's members matching options, titled with title.
     */
    private fun showPresenceMemberList(title: String, options: MemberQueryOptions) {
        FragmentNavigator.showFragment(GeneralMembersListFragment.forSpaceMembersFiltered(title, space.id, options))
    }

    companion object {
        @JvmStatic
        fun create(showLiteVersion: Boolean, scrolledToBottom: Boolean): AboutNetworkFragment {
            val fragment = AboutNetworkFragment()
            // Only the two flags are attached; the space comes from Network.intermediate(true),
            // not from the arguments.
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf("lite" to showLiteVersion, "scrolled_to_bottom" to scrolledToBottom)
            )
            return fragment
        }
    }
}
