package com.syrino.android.features.about.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.models.spaces.about.FlexSpaceAboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.BaseAboutFragment
import java.io.Serializable
import java.util.LinkedHashMap

/**
 * About screen for a flex space, opened as a popup; the space comes from the "space" argument
 * rather than the network default.
 */
class AboutFlexSpaceFragment : BaseAboutFragment<AboutFlexSpaceFragment>() {

    /**
     * Lazy so the argument bundle is read only after the fragment has its arguments; a missing
     * "space" entry falls back to FlexSpace.EMPTY.
     */
    private val aboutSpace: FlexSpaceAboutSpace by lazy {
        FlexSpaceAboutSpace(getArgumentSafe<FlexSpace>("space", FlexSpace.EMPTY))
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        super.onSetupComponents()
        setupHeader(BadgeModel.createStatusBadge(space, false), BadgeModel.createPrivacyBadge(space, 1))

        // Non-hosts who are not members of a secret space see only the header; every card below is
        // skipped.
        if (!User.current().isHost() && space.isSecret() && !space.isMember()) return

        val instructors = MemberQueryOptions.create("instructors")
        val attributionDisplayName = space.getAttributionDisplayName()
        addPresenceMembersCard(
            attributionDisplayName,
            space.getMemberCount(),
            false,
            { showMembersPage(instructors) },
            { showPresenceMemberList(attributionDisplayName, instructors) }
        )

        addDescriptionCard(space.getName(), space)
        addAboutCard(canSeeSpaceContent() && !isLiteVersion(), 0, 1, 2, 3)
        addTableOfContentsCard(space)
        addManageCard()
        addWelcomePostsCard()

        // The plan carousel appears only for paid spaces the viewer hasn't joined whose suggested
        // plan bundle type is multiple, and never in the lite version; otherwise the page ends
        // with a plain spacer.
        if (space.isPaid && !space.isMember() && space.isSuggestedPlanBundleTypeMultiple && !isLiteVersion()) {
            addBottomBundleCarouselCard(
                R.string.get_access_with_plans,
                { plan -> join(plan) },
                { showUpgradePlanSelectionPage() }
            )
        } else {
            addBottomSpacer()
        }
    }

    override fun getSpace(): FlexSpaceAboutSpace = aboutSpace

    companion object {
        @JvmStatic
        fun create(
            flexSpace: FlexSpace,
            showLiteVersion: Boolean = false,
            scrolledToBottom: Boolean = false
        ): AboutFlexSpaceFragment {
            val frag = AboutFlexSpaceFragment()
            // Reuses any bundle already attached so existing arguments survive; each value is cast
            // to Serializable, so every entry added here must implement it.
            val arguments = frag.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["space"] = flexSpace
            args["lite"] = showLiteVersion
            args["scrolled_to_bottom"] = scrolledToBottom
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            frag.arguments = arguments
            return frag
        }
    }
}
