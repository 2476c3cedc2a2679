package com.syrino.android.features.about.screens

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.about.NetworkAboutSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.fragments.BaseAboutFragment

/**
 * About screen for the current network, opened as a popup.
 */
class AboutNetworkFragment : BaseAboutFragment<AboutNetworkFragment>() {

    /**
     * Built eagerly at construction from the intermediate network, not from fragment arguments.
     */
    private val aboutSpace: NetworkAboutSpace = NetworkAboutSpace(Network.intermediate(true))

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        setupHeader(BadgeModel.createStatusBadge(space, false), BadgeModel.createPrivacyBadge(space, 1))

        // Non-members of a secret network see only the header.
        if (space.isSecret() && !space.isMember()) return

        // The hosts card is shown only to members, and it counts hosts rather than all members.
        if (isMember) {
            val hosts = MemberQueryOptions.create("hosts_moderators")
            val attributionDisplayName = space.getAttributionDisplayName()
            addPresenceMembersCard(
                attributionDisplayName,
                space.getHostCount(),
                false,
                { showHostsPage() },
                { showPresenceMemberList(attributionDisplayName, hosts) }
            )
        }
        addDescriptionCard(space.getName(), space)
        addAboutCard(canSeeSpaceContent() && !isLiteVersion(), 0, 1, 2, 3)
        addManageCard()

        // The ambassador card needs membership, invite permission and the ambassador feature flag
        // all at once.
        if (isMember && space.canInvite && space.isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)) {
            addBodyComponent(AmbassadorCardComponent())
        }

        addWelcomePostsCard()
        addBottomSpacer()
    }

    override fun getSpace(): NetworkAboutSpace = aboutSpace

    companion object {
        @JvmStatic
        fun create(showLiteVersion: Boolean, scrolledToBottom: Boolean): AboutNetworkFragment {
            val fragment = AboutNetworkFragment()
            HackUtil.attachFragmentArgs(
                fragment,
                mapOf("lite" to showLiteVersion, "scrolled_to_bottom" to scrolledToBottom)
            )
            return fragment
        }
    }
}
