/*
 * Shows the activity feed of one person, read from the "person" argument that create() stores as a
 * Serializable, with Person.empty() as the fallback. The person then drives the title, the
 * MemberFeedQuery keyed by the person's id, the empty-feed text and the feed header. The header
 * always has a button linking to the person's profile. When the person is the current user, it
 * also lists personal settings, plans (only with purchases, subscriptions or pending bundles),
 * saved posts, network settings (only for hosts or moderators) and a "your activity" label.
 */
package com.syrino.android.features.feed.screens

import android.os.Bundle

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.MemberFeedQuery
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesFragment
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.todo_base.BaseComponent

import java.io.Serializable

import timber.log.Timber

@FeedNavigation
class MemberFeedFragment : BaseFeedFragment(), CurrentNetworkContext
{
    // Every override below reads this, so they rely on onParseArguments having assigned it first;
    // reading it earlier throws.
    lateinit var person: Person

    override fun onParseArguments()
    {
        person = getArgumentSafe("person", Person.empty())
        Timber.d("Person: $person")
    }

    override fun onRefreshTitleComponent()
    {
        titleComponent.model.apply {
            // The current user gets a fixed title, and anyone else gets a template filled with
            // their first name.
            val title = if (person.isCurrentUser) resolveString(R.string.your_profile)
            else resolveString(R.string.users_activity_template, person.firstName)
            setTitle(title) { feedComponent.scrollToTop(true) }
            if (person.isCurrentUser)
            {
                // The drawer button is only set when viewing one's own profile.
                setPrimaryLeftAsDrawer()
            }
        }
    }

    override val hostContext: Int get()
    {
        return 2
    }

    override fun onCreateFeedQuery(): FeedQuery
    {
        return MemberFeedQuery.create(person.id)
    }

    override val emptySpaceAlignment: Int get()
    {
        return 1
    }

    override fun onCreateEmptyFeedComponent(): BaseComponent<*, *>
    {
        // Both branches use the same style and centring and differ only in the string resource.
        return if (person.isCurrentUser)
        {
            TextComponent.create(
                resolveString(R.string.current_member_no_activity_yet, person.firstName),
                TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
                .apply { setHorizontalAlignment(1) }
        }
        else
        {
            TextComponent.create(
                resolveString(R.string.member_no_activity_yet_template, person.firstName),
                TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
                .apply { setHorizontalAlignment(1) }
        }
    }

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // The header is cleared first, so running setup again doesn't duplicate entries.
        val feedHeader = feedComponent.model.feedHeader.apply { clearChildren() }
        // The profile button shows a single avatar, built from the person's avatar URL, and has an
        // 8dp top margin.
        feedHeader.addChild(NavigationButtonComponent
            .forProfile(
                person.fullName, resolveString(R.string.view_profile),
                arrayListOf<AvatarItem>(AvatarUrlItem(person.avatarUrl)),
                ::goToUserProfile)
        ).withTopMarginRes(R.dimen.pixel_8dp)

        if (person.isCurrentUser)
        {
            feedHeader.addChild(NavigationButtonComponent
                .forProfile(R.string.personal_settings) { handlePersonalSettingsClick() })

            // The plans entry appears when the user has purchases or subscriptions, or has pending
            // bundles.
            if (User.current().hasPurchasesOrSubscriptions() || User.current().hasPendingBundles())
            {
                feedHeader.addChild(NavigationButtonComponent
                    .forProfile(R.string.plans_and_purchases) { navigateToMyBundles() })
            }

            feedHeader.addChild(NavigationButtonComponent
                .forProfile(R.string.saved_posts) { navigateToSavedPosts() })

            // Network settings are only offered to hosts and moderators.
            if (User.current().isHostOrModerator)
            {
                feedHeader.addChild(NavigationButtonComponent
                    .forProfile(R.string.network_settings) { handleNetworkSettingsClick() })
            }

            feedHeader.addChild(TextComponent
                .create(R.string.your_activity, TextStyle.TEXT_STYLE_3_WHITE_BOLD)
                .withMarginsRes(R.dimen.pixel_15dp, null, R.dimen.pixel_30dp, null))
        }

        // The header is rendered once, after all conditional children have been added.
        feedHeader.renderAndPopulate()
    }

    override fun refreshBranding(onComplete: MNAction)
    {
        // Both callbacks passed to refresh call onComplete, so the caller is notified whichever
        // one runs.
        Network.current()
            .refresh(this, { onComplete() }) { onComplete() }
    }

    private fun goToUserProfile(model: NavigationButtonModel)
    {
        ProfileFragment.createForUser(person.id).show()
    }

    private fun handlePersonalSettingsClick()
    {
        FragmentNavigator.showFragment(SettingsRootFragment())
    }

    private fun navigateToMyBundles()
    {
        FragmentNavigator.showFragment(SettingsPurchasesFragment())
    }

    private fun navigateToSavedPosts()
    {
        SavedPostsFragment.create().show()
    }

    private fun handleNetworkSettingsClick()
    {
        WebUiNavigator.inNetwork().settings().show()
    }

    companion object
    {
        @JvmOverloads
        @JvmStatic
        fun create(person: Person = User.current().toPerson()) : MemberFeedFragment
        {
            val fragment = MemberFeedFragment()
            // A newly built fragment has no arguments, so a new Bundle is used. Each value is cast
            // to Serializable, which assumes it implements that interface.
            val arguments = fragment.arguments ?: Bundle()
            linkedMapOf<String, Any>("person" to person).forEach { (key, value) ->
                arguments.putSerializable(key, value as Serializable)
            }
            fragment.arguments = arguments
            return fragment
        }
    }
}
