package com.syrino.android.jobs.shell

import android.view.View
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.StartHarness.tap
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.jobs.webui.WebPages
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** App shell jobs: tabs, drawer, spaces and collections, membership. */
@RunWith(RobolectricTestRunner::class)
class ShellJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun spaceNames(collectionId: Long) =
        api("GET", "collections/$collectionId/spaces").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("flex_space")["name"].asString }

    private fun isMember(spaceId: Long) = api("GET", "spaces/$spaceId").second!!.asJsonObject.getAsJsonObject("flex_space")["is_member"].asBoolean

    /** The collection link opens the collection with its spaces, each with its last activity. */
    @Test
    fun browseCollection() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/collections/201")
        val shown = ShellSteps.texts<FlexSpaceCollectionFragment>(c.get())
        val names = spaceNames(201)
        assertEquals(listOf("Introductions", "Events"), names)
        assertTrue(StartHarness.screens(c.get()).toString(), names.all { it in shown })
        assertTrue(shown.toString(), shown.any { it.startsWith("Last active") } && shown.none { "1970" in it })
        StartHarness.close(c)
    }

    /** A space's About link opens its About page with the space's name and description. */
    @Test
    fun spaceAboutPage() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/about")
        val shown = ShellSteps.texts<AboutFlexSpaceFragment>(c.get())
        assertTrue(StartHarness.screens(c.get()).toString(), "Introductions" in shown && shown.any { it.endsWith("Say hello.") })
        StartHarness.close(c)
    }

    /** A member joins a public space from its screen (the test's own call takes her out of it first); the Join button goes. A space that a plan gates she joins by its plan. */
    @Test
    fun joinSpace() {
        val c = StartHarness.launchSignedIn()
        api("DELETE", "spaces/12/membership")
        StartHarness.close(c)
        val s = StartHarness.launch("syrino://spaces/156/spaces/12")
        tap(s.get(), "Join")
        assertEquals(true, isMember(12))
        val shown = ShellSteps.texts<FlexSpaceFragment>(s.get())
        assertTrue(shown.toString(), "Events" in shown && shown.none { it.endsWith("Join") })
        StartHarness.close(s)
        // The workshop that its free plan gates: the About page its content opens offers the plan, which lets her in;
        // the open workshop then shows her its content, no longer its preview, and its item opens.
        val w = StartHarness.launch("syrino://spaces/156/spaces/14")
        tap(w.get(), "Workshop notes")
        tap(w.get(), "Access")
        tap(w.get(), "Confirm free access")
        assertEquals(true, isMember(14))
        val course = ShellSteps.texts<TableOfContentsFragment>(w.get())
        assertTrue(course.toString(), course.any { it.endsWith("Workshop notes") } && "Preview" !in course)
        tap(w.get(), "Workshop notes")
        assertNotNull(showing<PostDetailFragment>(w.get()))
        StartHarness.close(w)
    }

    /** The drawer's network-wide rows open the network's Feed, Events, Discovery and Members. */
    @Test
    fun networkWideRows() {
        val c = StartHarness.launchSignedIn()
        val activity = c.get()
        val rows = listOf("Feed" to "GlobalFeedFragment", "Events" to "EventsFragment", "Discovery" to "DiscoveryFragment", "Members" to "SpaceMembersFragment")
        for ((row, screen) in rows) {
            ShellSteps.openDrawer(activity)
            tap(activity, row, within = "Global Feature Item")
            val shown = StartHarness.visibleFragments(activity).map { it.javaClass.simpleName }
            assertTrue("$row: $shown", screen in shown)
        }
        StartHarness.close(c)
    }

    /** A member's welcome checklist (the host turned it on): the main screen shows its progress, "View list" opens its items, and ticking one is stored and moves the progress. */
    @Test
    fun welcomeChecklist() {
        val first = StartHarness.launchSignedIn(null, "ben@syrino.test", "ben-pass-1")
        StartHarness.store().setNetworkFeature("welcome_checklist", true)
        StartHarness.close(first)
        val c = StartHarness.launch()
        val activity = c.get()
        assertTrue(StartHarness.allTexts(activity).toString(), "0%" in StartHarness.allTexts(activity))
        tap(activity, "View list")
        // The first row, "Complete your profile", is ticked.
        StartHarness.tapIcon(activity, R.drawable.checkbox_unselected_24)
        val ben = StartHarness.signIn("ben@syrino.test", "ben-pass-1")
        val stored = api("GET", "spaces/156/welcome_checklist", token = ben).second!!.asJsonObject
        assertTrue(stored.toString(), stored["total_completed_count"].asInt == 1 && stored.getAsJsonArray("items")[0].asJsonObject["completed"].asBoolean)
        val shown = StartHarness.scrolledTexts(activity)
        val items = StartHarness.describe(showing<WelcomeChecklistFragment>(activity)!!.view)
        assertTrue(shown.toString(), "Complete your profile" in shown && shown.any { it.startsWith("Last active") } && shown.none { "1970" in it } &&
            items.count { "Tell us about yourself" in it } == 1)
        StartHarness.tapIcon(activity, R.drawable.arrow_back_24)
        assertTrue(StartHarness.allTexts(activity).toString(), "33%" in StartHarness.allTexts(activity))
        StartHarness.close(c)
    }

    /** A member outside a private space asks for access on its About page; the page says the request went to the host, who is told (Ana hosts Design Course). */
    @Test
    fun requestAccess() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/13/about", "ben@syrino.test", "ben-pass-1")
        tap(c.get(), "Request access")
        val shown = ShellSteps.texts<AboutFlexSpaceFragment>(c.get())
        assertTrue(shown.toString(), shown.any { it.endsWith("Request sent to Host") } && shown.none { it.endsWith("] Request access") || it == "Request access" })
        val host = StartHarness.signIn(StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD)
        assertTrue(api("GET", "notifications", token = host).second.toString().contains("Ben asked to join Design Course"))
        StartHarness.close(c)
    }

    /** The tab controls switch between the tab containers. */
    @Test
    fun moveBetweenTabs() {
        val c = StartHarness.launchSignedIn()
        val activity = c.get()
        val tabs = listOf(
            "Chat" to ChatContainerFragment::class.java as Class<*>,
            "Search" to SearchContainerFragment::class.java,
            "Ana" to ProfileContainerFragment::class.java,
            "Syrino Community" to MainContainerFragment::class.java,
        )
        for ((label, container) in tabs) {
            StartHarness.tapTab(activity, label)
            val shown = StartHarness.visibleFragments(activity).map { it.javaClass }
            assertTrue("$label tab: $shown", container in shown)
        }
        StartHarness.close(c)
    }

    /** From a space, a link to the network's own space (no feature named) opens the network's Feed. */
    @Test
    fun networkLinkOpensFeed() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/12")
        val activity = c.get()
        assertNotNull(StartHarness.screens(activity).toString(), showing<FlexSpaceFragment>(activity))
        com.syrino.android.app.navigation.deeplink.DeepLinkManager.handleLink("syrino://spaces/156/spaces/156")
        StartHarness.settle(activity)
        val shown = StartHarness.visibleFragments(activity).map { it.javaClass.simpleName }
        assertTrue(shown.toString(), "GlobalFeedFragment" in shown && "FlexSpaceFragment" !in shown)
        StartHarness.close(c)
    }

    /** The drawer lists the network's collections and opens a space from its row. */
    @Test
    fun drawerOpensSpace() {
        val c = StartHarness.launchSignedIn()
        val activity = c.get()
        ShellSteps.openDrawer(activity)
        val drawer = ShellSteps.texts<NavigationDrawerFragment>(activity)
        val first = api("GET", "navigation").second!!.asJsonObject.getAsJsonArray("flex_space_collections")[0].asJsonObject["name"].asString
        assertTrue(drawer.toString(), first in drawer)
        tap(activity, "Events", within = "Flex Space Navigation Item")
        assertNotNull(StartHarness.screens(activity).toString(), showing<FlexSpaceFragment>(activity))
        assertTrue(ShellSteps.texts<FlexSpaceFragment>(activity).toString(), "Events" in ShellSteps.texts<FlexSpaceFragment>(activity))
        StartHarness.close(c)
    }

    /** The space's About page opens her personal settings for it; their leave button takes the member out of the space. */
    @Test
    fun leaveSpace() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/12/about")
        val activity = c.get()
        tap(activity, "Personal settings")
        assertNotNull(StartHarness.screens(activity).toString(), showing<SpaceManagementFragment>(activity))
        tap(activity, "Leave Space")
        assertEquals(false, isMember(12))
        StartHarness.close(c)
    }

    /** With a space open, her leaving another space elsewhere (the test's own call; the stand-in tells the app) keeps the open space showing; leaving the open one takes her back from it. */
    @Test
    fun leaveOtherSpace() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11")
        val activity = c.get()
        fun leave(spaceId: Long) {
            api("DELETE", "spaces/$spaceId/membership")
            StartHarness.settleUntil(activity) { !com.syrino.android.data.models.User.current().isFlexSpaceMember(spaceId) }
            StartHarness.settle(activity)
        }
        leave(12)
        assertTrue(StartHarness.screens(activity).toString(), "Introductions" in ShellSteps.texts<FlexSpaceFragment>(activity))
        leave(11)
        assertNull(StartHarness.screens(activity).toString(), showing<FlexSpaceFragment>(activity))
        listOf(11, 12).forEach { api("POST", "memberships", """{"id":$it}""") }
        StartHarness.close(c)
    }

    /** Her personal settings for a space turn its notifications off; the stand-in keeps the choice. */
    @Test
    fun turnOffSpaceNotifications() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/about")
        val activity = c.get()
        tap(activity, "Personal settings")
        val switch = ShellSteps.flipSwitch(activity, showing<SpaceManagementFragment>(activity)!!)
        assertFalse(switch.isChecked)
        assertEquals(false, api("GET", "spaces/11").second!!.asJsonObject.getAsJsonObject("flex_space")["receive_notification"].asBoolean)
        StartHarness.close(c)
    }

    /** The drawer header opens the network's About page. */
    @Test
    fun networkAboutPage() {
        val c = StartHarness.launchSignedIn()
        val activity = c.get()
        ShellSteps.openDrawer(activity)
        tap(activity, "See Network Details Item")
        val shown = StartHarness.visibleFragments(activity).map { it.javaClass.simpleName }
        assertTrue(shown.toString(), "AboutNetworkFragment" in shown)
        val members = StartHarness.http("GET", "api/v1/networks/156", "Bearer " + com.syrino.android.app.managers.AppSession.getUserToken(156)).second!!.asJsonObject["member_count"].asInt
        val about = ShellSteps.texts<com.syrino.android.features.about.screens.AboutNetworkFragment>(activity)
        assertTrue("$members ${com.syrino.android.app.models.spaces.api.Network.current().memberCount} $about", "$members members" in about)
        StartHarness.close(c)
    }

    /** The next start lands on the space the member opened last (the sticky destination). */
    @Test
    fun landOnUsualPlace() {
        val first = StartHarness.launchSignedIn()
        ShellSteps.openDrawer(first.get())
        tap(first.get(), "Events", within = "Flex Space Navigation Item")
        StartHarness.close(first)
        val c = StartHarness.launch()
        assertTrue(StartHarness.screens(c.get()).toString(), "Events" in ShellSteps.texts<FlexSpaceFragment>(c.get()))
        StartHarness.close(c)
    }

    /** A space's hashtags link (the host turned its hashtags tab on) lists the space's hashtags. */
    @Test
    fun browseHashtags() {
        val c = StartHarness.launchSignedIn()
        StartHarness.store().setSpaceTabs(11, listOf("feed", "hashtab", "member_list"))
        StartHarness.store().setNetworkFeature("hashtab_mobile:general", true)
        StartHarness.close(c)
        val h = StartHarness.launch("syrino://spaces/156/spaces/11/hashtags")
        assertTrue(StartHarness.screens(h.get()).toString(), StartHarness.visibleFragments(h.get()).any { it.javaClass.simpleName == "HashtabFragment" } && StartHarness.screens(h.get()).values.flatten().any { it.contains("hello") })
        StartHarness.close(h)
    }

    /** A custom menu link the host added (the test's own call) shows in the drawer, and its row opens the page it links to. */
    @Test
    fun customMenuLink() {
        val c = StartHarness.launchSignedIn()
        StartHarness.store().setNetwork("custom_links", listOf(mapOf("id" to 1, "name" to "Say hello", "url" to "http://localhost:8089/spaces/156/spaces/11")))
        StartHarness.close(c)
        val d = StartHarness.launch()
        ShellSteps.openDrawer(d.get())
        tap(d.get(), "Say hello")
        assertTrue(StartHarness.screens(d.get()).toString(), "Introductions" in ShellSteps.texts<FlexSpaceFragment>(d.get()))
        StartHarness.close(d)
    }

    /** The drawer's Discovery shows the network's spaces and members; a space's card opens it, and Ana joins it there (the test's own call took her out of it); she follows Hana from her row's more button, and her row opens her profile, which shows the follow; the Members group's See more opens the network's members. */
    @Test
    fun discoveryJoinSpace() {
        val first = StartHarness.launchSignedIn()
        api("DELETE", "spaces/11/membership")
        StartHarness.close(first)
        val c = StartHarness.launch()
        val activity = c.get()
        ShellSteps.openDrawer(activity)
        tap(activity, "Discovery", within = "Global Feature Item")
        StartHarness.tapOn(activity, showing<DiscoveryFragment>(activity)!!, "Introductions")
        // The card's loading dialog closes once the space shows, and stays closed after Join.
        assertNull(StartHarness.screens(activity).keys.toString(), showing<LoadingDialog.LoadingDialogFragment>(activity))
        tap(activity, "Join")
        assertEquals(true, isMember(11))
        assertNull(StartHarness.screens(activity).keys.toString(), showing<LoadingDialog.LoadingDialogFragment>(activity))
        ShellSteps.openDrawer(activity)
        tap(activity, "Discovery", within = "Global Feature Item")
        StartHarness.scrolledTexts(activity) { "Members" in ShellSteps.texts<DiscoveryFragment>(activity) }
        StartHarness.click((StartHarness.viewOf(activity, "Hana Host")!!.parent as View).findViewById<View>(R.id.more_button))
        StartHarness.settle(activity)
        tap(activity, "FOLLOW HANA")
        assertEquals("Ana Alves", api("GET", "members/1/followers").second!!.asJsonObject.getAsJsonArray("items").single().asJsonObject["name"].asString)
        tap(activity, "Hana Host")
        assertTrue(StartHarness.screens(activity).toString(), "Following" in ShellSteps.texts<ProfileFragment>(activity))
        activity.onBackPressed()
        StartHarness.settle(activity)
        tap(activity, "See more")
        val names = api("GET", "spaces/156/members").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject["first_name"].asString + " " + it.asJsonObject["last_name"].asString }
        StartHarness.settleUntil(activity) { ShellSteps.texts<SpaceMembersListFragment>(activity).any { t -> names.any { t.endsWith(it) } } }
        assertTrue(StartHarness.screens(activity).toString(), ShellSteps.texts<SpaceMembersListFragment>(activity).any { t -> names.any { t.endsWith(it) } })
        StartHarness.close(c)
    }

    /** The collection screen's settings icon (a host's) opens the collection's manage page. */
    @Test
    fun hostManagesCollection() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/collections/201", "host@syrino.test", "host-pass-1")
        StartHarness.tapIcon(c.get(), R.drawable.settings_24)
        val (url, _) = WebPages.shown(c.get())
        assertTrue(url, url.contains("collections/201"))
        StartHarness.close(c)
    }

    /** The hosts' green room (the host made Design Course the cohost space of a system collection) heads the drawer, and its row opens it. */
    @Test
    fun greenRoom() {
        val c = StartHarness.launchSignedIn()
        StartHarness.store().setCollectionFeature(202, "system_collection", true)
        StartHarness.store().setSpaceFeature(13, "cohost_space", true)
        StartHarness.close(c)
        val g = StartHarness.launch()
        ShellSteps.openDrawer(g.get())
        val drawer = ShellSteps.texts<NavigationDrawerFragment>(g.get())
        assertEquals(drawer.toString(), "Design Course", drawer.first())
        tap(g.get(), "Design Course", within = "Flex Space Navigation Item")
        assertTrue(StartHarness.screens(g.get()).toString(), "Design Course" in ShellSteps.texts<FlexSpaceFragment>(g.get()))
        StartHarness.close(g)
        StartHarness.store().setCollectionFeature(202, "system_collection", false)
    }
}
