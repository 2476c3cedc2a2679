/*
 * Routes screen navigation for the app's single main activity, deciding which fragment is current,
 * where a back press goes and how new fragments and dialogs are shown. Most calls resolve the
 * current fragment in a fixed order: the full-screen container dialog, then the registered main
 * fragment's child, then the activity's fragment container. showFragment wraps its arguments in a
 * ShowFragmentAction and passes it through resolveScreenContext, which runs it at once, after
 * entering picture-in-picture, or queues it after finishing the activity. Two shared lists hold
 * work deferred while the activity cannot take it; resumeCachedActivityUIActions and
 * resumeCachedMainFragmentUIActions run and empty them.
 */
package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.callbacks.OnFragmentBackListener
import app.dispatch.ResultDispatchConsumer
import app.navigation.ShowFragmentAction
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.invite.screens.ReferredUserJoinedFragment
import com.syrino.android.data.models.MemberList
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.extensions.isNull
import com.syrino.android.features.debug.DebugHelper
import com.syrino.android.features.drawer.DrawerHostFragment
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.constants.ScreenContext
import app.actions10.LeaveGreenRoomAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.MemberEventsListFragment
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragment
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.ui.fragments.BaseAboutFragment
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

object FragmentNavigator
{
    // The property getter is renamed on the JVM because its default name, getMainFragment, would
    // clash with the explicit function below; the same pairing is used for currentFragment,
    // currentFragmentNonDialog and subscriptionHandler.
    @get:JvmName("mainFragmentValue")
    var mainFragment: MainFragment? = null
        // Only registerMainFragment and unregisterMainFragment change this value.
        private set
    fun getMainFragment(): MainFragment? = mainFragment
    // Filled by showDialog while the main activity is not active; resumeCachedActivityUIActions
    // runs these in insertion order and then clears the list.
    val pendingActivityActions = ArrayList<MNAction>()
    // Filled by resolveScreenContext when the activity is finished for a screen context switch;
    // hasMainFragmentUIActions reports whether any are waiting, and
    // resumeCachedMainFragmentUIActions runs and clears them.
    val pendingMainFragmentActions = ArrayList<MNAction>()

    fun closeMainDrawer()
    {
        // The drawer is closed only when a main activity is set; otherwise the call does nothing.
        if (MBApplication.mainActivity != null)
        {
            MBApplication.mainActivity.closeDrawer(true)
        }
    }

    // Used by the stack dump, which nests four spaces per level, so count 8 gives eight spaces.
    private fun indent(count: Int): String = StringUtils.repeat(" ", count)

    // Default back behaviour: a fragment with no parentTag falls back to the activity's own back
    // handling, otherwise the back stack is popped down to the parent.
    private fun navigateBackToParent()
    {
        val parentTag = currentFragment?.parentTag

        if (parentTag == null)
        {
            MBApplication.mainActivity.superOnBackPressed()
            return
        }

        var parentFragment: Fragment? = null

        val fragmentManager = MBApplication.mainActivity.supportFragmentManager
        // If no fragment carries parentTag, nothing is popped and the back press has no effect.
        val parentClass = fragmentManager.findFragmentByTag(parentTag)

        parentClass?.let {
            parentFragment = it
        }

        parentFragment?.let {
            // Flag 0 keeps the named entry and pops everything above it; this relies on back stack
            // entries being named with getFragmentTag.
            fragmentManager.popBackStack(getFragmentTag(it), 0)
        }
    }

    // Returns true once a pop to the first fragment of the class has been requested;
    // FragmentManager carries out the pop asynchronously, so the fragment is not yet on top when
    // this returns.
    fun popToFragmentByClass(fragmentClass: Class<out MBFragment?>): Boolean
    {
        val fragment = MBApplication.mainActivity.supportFragmentManager
            .findFragmentByClass(fragmentClass)
        fragment?.let {
            MBApplication.mainActivity.supportFragmentManager
                .popBackStack(getFragmentTag(it), 0)
            return true
        }
        return false
    }

    // Writes the fragment's string form at the given indent; if it has child fragments, their
    // manager is dumped inside braces four spaces deeper.
    private fun dumpFragment(builder: StringBuilder, fragment: Fragment, depth: Int)
    {
        builder.append(indent(depth))
        builder.append(fragment)
        val childManager = fragment.childFragmentManager
        if (childManager.fragments.isEmpty())
        {
            builder.append("\n")
        }
        else
        {
            builder.append(" {")
            builder.append("\n")
            dumpFragmentManager(builder, childManager, depth + 4)
            builder.append(indent(depth))
            builder.append("}")
            builder.append("\n")
        }
    }

    // Writes two blocks per manager: "Backstack" lists the fragments whose tag matches an entry
    // name, and "Added" lists every fragment in the manager's list, each block's content indented
    // four more than its header.
    private fun dumpFragmentManager(
        builder: StringBuilder,
        fragmentManager: FragmentManager,
        depth: Int
    )
    {
        // Kotlin parameters are read-only, so a local copy is shadowed to move the indent in and
        // out.
        var depth = depth
        builder.append(indent(depth))
        builder.append("Backstack {")
        builder.append("\n")
        depth += 4
        val backStackEntryCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackEntryCount)
        {
            val entry = fragmentManager.getBackStackEntryAt(i)
            // Entries whose name matches no fragment tag are skipped silently.
            val fragment = fragmentManager.findFragmentByTag(entry.name)
            if (fragment != null)
            {
                dumpFragment(builder, fragment, depth)
            }
        }
        depth -= 4
        builder.append(indent(depth))
        builder.append("}")
        builder.append("\n")
        builder.append(indent(depth))
        builder.append("Added {")
        builder.append("\n")
        depth += 4
        for (activeFragment in fragmentManager.fragments)
        {
            dumpFragment(builder, activeFragment, depth)
        }
        depth -= 4
        builder.append(indent(depth))
        builder.append("}")
        builder.append("\n")
    }

    @JvmStatic
    fun getCurrentFragment(): MBFragment? = currentFragment

    @JvmStatic
    val currentFragment: MBFragment?
        @JvmName("currentFragmentValue") get()
        {
            // A visible full-screen container dialog always wins; if its instance is null the
            // result is null without checking the other sources.
            if (FullScreenContainerDialog.isShowing())
            {
                return FullScreenContainerDialog.getInstance()?.currentFragment
            }

            // The main fragment counts only while its view is available; if it has no current
            // child, resolution falls through to the activity container.
            if (isMainFragmentShowing())
            {
                val currentFragment = mainFragment?.currentChildFragment
                if (currentFragment != null)
                {
                    return currentFragment
                }
            }

            // Guards every access to mainActivity below.
            if (!MBApplication.isMainActivityInitialized()) return null

            val currentFragment = MBApplication.mainActivity
                .supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MBFragment?
            if (currentFragment == null)
            {
                // A missing container fragment is only recorded as a Crashlytics breadcrumb; the
                // null is still returned to the caller.
                val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
                firebaseCrashlytics.log("FragmentNavigator, findFragmentById(R.id.activity_fragment_container) is null")
            }
            return currentFragment
        }

    @JvmStatic
    fun getCurrentFragmentNonDialog(): MBFragment? = currentFragmentNonDialog

    @JvmStatic
    val currentFragmentNonDialog: MBFragment?
        @JvmName("currentFragmentNonDialogValue") get()
        {
            // Unlike currentFragment, the full-screen dialog is ignored, and a showing main
            // fragment's child is returned even when null, without falling back to the activity
            // container.
            if (isMainFragmentShowing())
            {
                return mainFragment?.currentChildFragment
            }

            if (!MBApplication.isMainActivityInitialized()) return null

            return MBApplication.mainActivity
                .supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MBFragment?
        }

    @JvmStatic
    val currentFragmentTag: String
        get()
        {
            // An empty string stands for no current fragment.
            return currentFragment?.fragmentTag ?: String.empty()
        }

    // Combines simple class name and hash code, such as "ProfileFragment@1234"; the same string
    // names dialogs and is the entry name that back stack pops look up.
    @JvmStatic
    fun getFragmentTag(frag: Fragment): String = "${frag.javaClass.simpleName}@${frag.hashCode()}"

    // Synchronized on this object, so it never interleaves with showFragment. The checks run in
    // priority order and the first one that applies consumes the press.
    @JvmStatic
    @Synchronized
    fun handleBackPressed()
    {
        Timber.d("Handling Back Pressed")

        closeMainDrawer()

        // The drawer has already been asked to close, but the press is otherwise dropped when
        // there is no current fragment or it disallows navigation.
        if (currentFragment == null || currentFragment?.canNavigate == false)
        {
            Timber.d("Aborting Back Press: Fragment navigation disabled!")
            return
        }

        // The full-screen dialog keeps its own fragment stack and pops one entry from it.
        if (FullScreenContainerDialog.isShowing())
        {
            Timber.d("Redirecting Back Press: Full Screen Container Dialog")
            FullScreenContainerDialog.getInstance()?.popFragment()
            return
        }

        if (MBApplication.mainActivity.isDrawerOpen)
        {
            Timber.d("Drawer was open, closing")
            MBApplication.mainActivity.closeDrawer(true)
            return
        }

        // The main fragment may handle the press within its children; if it returns false,
        // handling continues with the activity's stack.
        if (isMainFragmentShowing() && mainFragment?.handleBackPressed() == true)
        {
            Timber.d("Redirecting Back Press: Main Fragment Child")
            return
        }

        val manager = MBApplication.mainActivity.supportFragmentManager
        // Exactly one entry means only the root screen remains, so the activity finishes rather
        // than popping to an empty container; a count of zero goes to the branch below.
        if (manager.backStackEntryCount == 1)
        {
            Timber.d("Main Activity Exit")
            MBApplication.mainActivity.finish()
        }
        else
        {
            var handledOnBack = false
            // The first visible fragment, other than a drawer host, that has its own child back
            // stack pops one child entry and stops the search.
            val managers = manager.fragments
            for (activeFragment in managers)
            {
                if (activeFragment == null || !activeFragment.isVisible) continue
                //Ignore back handling if Drawer is involved.
                if (activeFragment is DrawerHostFragment) continue
                val childFragmentManager = activeFragment.childFragmentManager
                if (childFragmentManager.backStackEntryCount > 0)
                {
                    childFragmentManager.popBackStack()
                    handledOnBack = true
                    break
                }
            }
            if (!handledOnBack)
            {
                // The listener receives the default parent navigation as an action and decides
                // whether and when to run it.
                val currentFragment = currentFragment
                if (currentFragment is OnFragmentBackListener)
                {
                    Timber.d("Invoking On Back Handler...")
                    currentFragment.onBack(MNAction { navigateBackToParent() })
                }
                else
                {
                    navigateBackToParent()
                }
            }
        }
    }

    @JvmStatic
    val hasCurrentFragment: Boolean
        // Renamed so Java sees hasCurrentFragment() rather than getHasCurrentFragment().
        @JvmName("hasCurrentFragment")
        get() = currentFragment != null

    @JvmStatic
    fun showDialog(dialog: DialogFragment)
    {
        // While the activity is inactive, the same dialog instance is queued and shown again when
        // resumeCachedActivityUIActions runs.
        if (!MBApplication.mainActivity.isActive)
        {
            pendingActivityActions.add(MNAction { showDialog(dialog) })
            return
        }

        closeMainDrawer()
        dialog.show(
            MBApplication.mainActivity.supportFragmentManager,
            getFragmentTag(dialog)
        )
    }

    @JvmStatic
    fun showFragmentForResult(newFragment: MBFragment): String
    {
        // The new fragment always ends up with an arguments bundle, even when the launch fails
        // below.
        val extras = newFragment.arguments ?: Bundle().also {
            newFragment.arguments = it
        }

        var requestId = String.empty()
        val currentFragment = currentFragment
        if (currentFragment != null)
        {
            // The id comes from the current fragment, which is told to expect a result under it;
            // the new fragment finds the id in its arguments under "result_request_id".
            requestId = IdFactory.generate(currentFragment)
            currentFragment.prepareForFragmentResult(requestId)
            extras.putString("result_request_id", requestId)
            showFragment(newFragment)
        }
        else
        {
            // On failure the fragment is not shown and the empty request id is returned, so
            // callers can tell no result will arrive.
            Timber.e("Failed launching ${newFragment.getTag()} for result, current Fragment is null!")
        }
        return requestId
    }

    // Tab indices: 2 conversations, 3 search, 4 notifications, 5 profile
    fun navigateToMainTab(selectedTab: Int)
    {
        // The dialog is dismissed first so the chosen tab is not hidden behind it.
        FullScreenContainerDialog.dismissIfShowing()
        if (isMainFragmentShowing())
        {
            val mainFragment = mainFragment
            when (selectedTab)
            {
                4 -> mainFragment?.switchToNotificationTab()
                5 -> mainFragment?.switchToProfileTab()
                2 -> mainFragment?.switchToConversationsTab()
                3 -> mainFragment?.switchToSearchTab()
                else -> mainFragment?.switchToMainTab()
            }
        }
        else
        {
            // The main fragment exists but its view is not available: the stack is popped back to
            // it and flags mark what must reload. Tab 4 sets notificationsContainerNeedsToLoad,
            // tabs 5 and 2 set profileNeedsToLoad, and other tabs set nothing.
            if (popToFragmentByClass(MainFragment::class.java))
            {
                when (selectedTab)
                {
                    4 -> MainFragment.notificationsContainerNeedsToLoad =
                        true

                    5, 2 -> MainFragment.profileNeedsToLoad =
                        true
                }
            }
            else
            {
                // With no main fragment anywhere on the stack, a new one is created on the
                // requested tab and the stack is cleared.
                showFragment(MainFragment.create(selectedTab), true)
            }
        }
    }

    // Returns the class of the second-from-top back stack entry; with three entries that is index
    // 1. Fewer than two entries, or no fragment for the entry's name, gives null.
    fun getPreviousFragmentClass(manager: FragmentManager): Class<out Fragment?>?
    {
        var previousFragment: Fragment? = null
        val backStackCount = manager.backStackEntryCount

        if (backStackCount < 2) return null

        val entry = manager.getBackStackEntryAt(manager.backStackEntryCount - 2)
        previousFragment = manager.findFragmentByTag(entry.name)

        return previousFragment?.javaClass
    }

    // The main activity itself serves as the subscription handler.
    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler = MBApplication.mainActivity
    val subscriptionHandler: SubscriptionHandler @JvmName("subscriptionHandlerValue") get() = getSubscriptionHandler()

    // A skipped fragment is bypassed on back, so its parentTag names the screen that back should
    // return to. Example: A is current and B is added with skip, so B's parent is A; C is then
    // added with skip while B is current, so C inherits A and back from C returns to A.
    fun applySkipOnBack(fragment: MBFragment, skip: Boolean)
    {
        Timber.v("Setting ${fragment.fragmentTag} to skipOnBack: $skip")
        fragment.isSkipOnBack = skip
        val currentFragment = currentFragment
        if (currentFragment == null)
        {
            Timber.d("Got a null currentFragment in \"setSkipOnBack\":\n${DebugHelper.getShortStackTrace()}")
            return
        }
        if (skip && !currentFragment.isSkipOnBack)
        {
            // When the main fragment is on screen, with no full-screen dialog, the parent is the
            // main fragment rather than its child.
            val parentTag =
                if (!isMainFragmentShowing() || FullScreenContainerDialog.isShowing()) currentFragment.fragmentTag
                else mainFragment?.fragmentTag
            Timber.v("${fragment.fragmentTag} parent tag: $parentTag")
            fragment.parentTag = parentTag
        }
        else if (currentFragment.isSkipOnBack)
        {
            Timber.v("${fragment.fragmentTag} parent tag: ${currentFragment.parentTag}")
            // This branch also runs when skip is false, so a non-skipped fragment opened over a
            // skipped one takes the skipped one's parent.
            fragment.parentTag = currentFragment.parentTag
        }
    }

    fun hasMainFragmentUIActions(): Boolean = pendingMainFragmentActions.isNotEmpty()

    // Each fragment is removed in its own commit: first those in the manager's list, then those
    // found through back stack entry names. Back stack entries themselves are not popped.
    fun initialize(fragmentManager: FragmentManager)
    {
        //Remove any added fragments first, then those on the back stack
        var activeManagers = fragmentManager.fragments
        for (activeFragment in activeManagers)
        {
            if (activeFragment != null)
            {
                fragmentManager.beginTransaction().remove(activeFragment).commit()
            }
        }
        val backStackCount = fragmentManager.backStackEntryCount
        for (i in 0 until backStackCount)
        {
            val entry = fragmentManager.getBackStackEntryAt(i)
            val fragment = fragmentManager.findFragmentByTag(entry.name)
            if (fragment != null)
            {
                fragmentManager.beginTransaction().remove(fragment).commit()
            }
        }
    }

    // A registered main fragment counts as showing only while its view is available.
    fun isMainFragmentShowing(): Boolean = mainFragment?.isViewAvailable() == true

    // Compares exact classes, so a subclass of classDef does not match.
    fun <T : MBFragment> isShowingFragment(classDef: Class<T>): Boolean =
        currentFragment?.javaClass == classDef

    // The numbers follow the tab mapping in navigateToMainTab: 2 conversations, 4 notifications, 5
    // profile.
    fun popToConversationListFragment() =
        navigateToMainTab(2)

    fun popToNotificationsFragment() =
        navigateToMainTab(4)

    fun popToProfileFragment() =
        navigateToMainTab(5)

    @JvmOverloads
    fun printFragmentStack(
        manager: FragmentManager = MBApplication.mainActivity.supportFragmentManager
    )
    {
        // Logged at debug level, starting four spaces deep.
        val builder = StringBuilder()
        builder.append("Fragment Stack:\n")
        dumpFragmentManager(builder, manager, 4)
        Timber.d(builder.toString())
    }

    fun registerMainFragment(fragment: MainFragment?) { mainFragment = fragment }

    fun resolveScreenContext(targetFragment: MBFragment, onNext: MNAction)
    {
        val mainActivity = MBApplication.mainActivity

        // No switch is needed when the target has no screen context, there is no main activity, or
        // the contexts already match.
        if (targetFragment.screenContext == ScreenContext.NONE || mainActivity.isNull() ||
            targetFragment.screenContext == mainActivity.screenContext)
        {
            // Close PiP if disabled and proceed
            if (targetFragment.isPipDisabled())
            {
                MBApplication.eventBus
                    .send(PipWindowForceCloseEvent, MBApplication.scope)
            }
            onNext.run()
            return
        }

        // Screen context switch needed
        val activity = MBApplication.mainActivity

        // If PiP is allowed, enter PiP mode first
        if (activity is BasePipActivity && !targetFragment.isPipDisabled())
        {
            activity.enterPipMode(
                MNConsumer<Boolean> {
                    onNext.run()
                }
            )
            return
        }

        // Otherwise close the activity and queue the action
        activity.finish()
        pendingMainFragmentActions.add(onNext)
    }

    fun resumeCachedActivityUIActions()
    {
        for (runnable in pendingActivityActions)
        {
            runnable.run()
        }
        pendingActivityActions.clear()
    }

    fun resumeCachedMainFragmentUIActions()
    {
        for (runnable in pendingMainFragmentActions)
        {
            runnable.run()
        }
        pendingMainFragmentActions.clear()
    }

    fun setReturnIntent(intent: Intent)
    {
        // The intent is passed on only while the full-screen dialog is showing; otherwise it is
        // dropped.
        if (FullScreenContainerDialog.isShowing())
        {
            FullScreenContainerDialog.getInstance()?.setReturnIntent(intent)
        }
    }

    fun unregisterMainFragment() { mainFragment = null }

    // The invite-accepted link fetches one referred member: the one whose joining is shown.
    fun showInviteAccepted(referredMembers: ListData<MemberData>) =
        ReferredUserJoinedFragment.create(referredMembers.first()).show()

    // A conversation that was already loaded may be stale, so the chat refreshes it on opening.
    fun showConversation(conversation: Conversation, refreshConversation: Boolean) =
        sendNavigationCommand(NavigateToChat(conversation, refreshConversation))

    // Members already fetched (e.g. those a notification names) are listed as they are.
    fun showMembersList(members: ListData<MemberData>) =
        showFragment(GeneralMembersListFragment.fromPreFetchedList(MemberList(members.items), ""))

    fun showMemberProfile(member: MemberData) =
        ProfileFragment.createForUser(member.id).show()

    // Opens a space other than the current network in the main container: its feed is set to the
    // requested content first, then the space screen opens on the requested view.
    fun showSpace(
        container: MainContainerFragment,
        space: Space,
        viewToOpen: String,
        mainTabFocus: String?,
        eventListType: String?,
        memberListType: Int?,
        spacePageCommentId: Long?,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    )
    {
        // Only ownable spaces have a space screen; for any other space the caller's error callback
        // gets a generic error and nothing opens.
        if (space !is OwnableSpace)
        {
            Timber.w("Space ${space.id} has no space screen")
            onError.accept(CommandError.genericError())
            return
        }
        MainContainerFragment.configureSpaceFeed(space, mainTabFocus)
        container.showFragment(
            FlexSpaceFragment.createForSpace(space.id, viewToOpen, eventListType, memberListType, spacePageCommentId)
        )
        // onSuccess runs as soon as the fragment has been handed to the container.
        onSuccess.run()
    }

    fun showUpgradePlan() = WebUiNavigator.inNetwork().settingsBillingUpgrade().show()

    fun showNotificationSettings() = SettingsNotificationsFragment.create().show()

    fun showChatWith(member: PersonThinData) = Conversations.openPrivateConversation(member)

    fun showProfile(person: Person) = ProfileFragment.createForUser(person.id).show()

    fun showEvent(card: EventCard) = ContentController.selectCard(card).go()

    // The events list of the current network.
    fun showEvents() = sendNavigationCommand(NavigateToEvents(Network.current().id))

    // The events a member takes part in, within the given space.
    fun showMemberEvents(spaceId: Long, member: MemberData) = MemberEventsListFragment.create(Person.create(member), spaceId).show()

    // Java callers get an overload without the option; with an option, the popup starts with only
    // that RSVP response selected.
    @JvmOverloads
    fun showEventBulkMessage(card: EventCard, preSelectedOption: RsvpResponse? = null) =
        (if (preSelectedOption == null) EventMessageAllPopup.create(card)
         else EventMessageAllPopup.create(card, false, arrayListOf(preSelectedOption))).show()

    // A recurring event opens the settings of its instance.
    fun showEventSettings(card: EventCard) =
        (if (card.event.isRecurring) WebUiNavigator.inNetwork().eventInstanceSettings(card.event)
         else WebUiNavigator.inNetwork().eventSettings(card.event)).show()

    fun showMovePost(card: PostCard) = MovePostFragment.createForPost(card).show()

    fun showCreatePoll(space: FlexSpace, pollType: String) =
        PostFragment.create(DraftPoll.createForSpace(space, pollType)).show()

    // A question starts as a quick post draft set up as a question.
    fun showCreateQuestion(space: FlexSpace) =
        PostFragment.create(DraftQuickPost.createForSpace(space).apply { setupQuestion() }).show()

    // Hiding a space is delegated entirely to LeaveGreenRoomAction, which runs immediately.
    fun hideSpace(space: OwnableSpace, spaceId: Long) = LeaveGreenRoomAction(space, spaceId).run()

    fun showSpaceDetails(space: OwnableSpace) = ContentController.selectSpaceForAboutPopup(space).go()

    fun showSpaceInvite(spaceId: Long) = InviteFragment.createForSpace(spaceId).show()

    // Inviting members to a space; with no space given, to the current network.
    @JvmStatic @JvmOverloads
    fun showInviteMembers(space: OwnableSpace = Network.current()) = showSpaceInvite(space.id)

    fun showGoLive(space: OwnableSpace) = LiveBroadcastActivity.startForCaster(space)

    // A space sold in several plans has them listed at the bottom of its about page; a single plan
    // opens its plan page.
    fun showSpacePurchase(space: OwnableSpace, fragment: BaseAboutFragment<*>)
    {
        if (space.isSuggestedPlanBundleTypeMultiple)
        {
            fragment.scrollToBottom()
            return
        }
        // A single plan opens that plan's bundle page with a spinner, and any error is shown in an
        // error dialog.
        PlanAboutLauncher.forBundle(space.suggestedPlan.bundleId)
            .withSpinner(true)
            .withErrorHandler { error -> DialogUtil.showError(error) }
            .go()
    }

    // The video is tied to the main activity, which serves as its subscription handler.
    fun showVideoPlayer(video: HeaderVideoData) =
        VideoManager.launch(getSubscriptionHandler(), VideoSource.createFromHeader(video))

    // The member's own settings for the space.
    fun showSpaceSettings(spaceId: Long) = sendNavigationCommand(NavigateToSpaceManagementSettings(spaceId))

    // The space's own settings, for its hosts and moderators.
    fun showSpaceSettings(space: OwnableSpace) = WebUiNavigator.inSpace(space).settings().show()

    // A flex space has its own personal settings; the network uses the app's personal settings.
    fun showPersonalSettings(space: OwnableSpace, fragment: MBFragment) =
        if (space is FlexSpace) showSpaceSettings(space.id)
        else sendNavigationCommand(NavigateToPersonalSettings())

    // Opens the same space settings screen as showSpaceSettings(space).
    fun showGroupManagement(space: OwnableSpace) = WebUiNavigator.inSpace(space).settings().show()

    // Further choices on another member's comment: report or block its author.
    fun showCommentMoreMenu(comment: Comment)
    {
        val author = Person.create(comment.creator)
        val builder = SmallDialog.SmallDialogBuilder()
        // The report is tagged with the comment's id and the "Comment" type, so it refers to this
        // comment rather than the member in general.
        DialogUtil.addReportMemberAction(builder, author, comment.id, "Comment")
        // The block action is given an empty callback, so nothing further happens here after
        // blocking.
        DialogUtil.addBlockMemberAction(author, builder) { }
        builder.show()
    }

    // Synchronized with handleBackPressed. A null fragment is ignored; otherwise every argument is
    // bundled into a ShowFragmentAction and passed through resolveScreenContext, so the fragment
    // may appear immediately, after picture-in-picture starts, or only when queued actions resume.
    // Defaults are animation type 1 and the activity fragment container.
    @JvmStatic
    @JvmOverloads
    @Synchronized
    fun showFragment(
        newFragment: MBFragment?,
        clearStack: Boolean = false,
        animationType: Int = 1,
        @IdRes containerViewId: Int = R.id.activity_fragment_container,
        skipOnBack: Boolean = false,
        forceShow: Boolean = false,
        dismissListener: OnDialogDismissListener? = null
    )
    {
        if (newFragment == null)
        {
            Timber.d("Target fragment was null. Skipping navigation.")
            return
        }

        resolveScreenContext(newFragment,
            ShowFragmentAction(newFragment, clearStack, animationType, containerViewId, skipOnBack, forceShow, dismissListener)
        )
    }
}
