package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.jobs.feed.FeedSteps
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The members directory. */
@RunWith(RobolectricTestRunner::class)
class MembersDirectoryJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The network's members link opens the directory on All, which lists every member of the network. */
    @Test
    fun browseMembers() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/members/all")
        val a = c.get()
        assertNotNull(StartHarness.showing<SpaceMembersFragment>(a))
        val members = StartHarness.api("GET", "spaces/156/members").second!!.asJsonObject.getAsJsonArray("items")
        // The directory's page may answer after the screen first settles (a loaded machine): wait for a member's row.
        val lastNames = members.map { it.asJsonObject.get("last_name").asString }
        for (i in 0 until 20) if (StartHarness.screens(a).values.flatten().none { t -> lastNames.any { t.endsWith(" $it") } }) StartHarness.wait(a, 500)
        val shown = StartHarness.scrolledTexts(a)
        assertTrue(members.size() > 1)
        for (m in members) {
            val name = m.asJsonObject.get("first_name").asString + " " + m.asJsonObject.get("last_name").asString
            assertTrue(shown.toString(), shown.any { it.endsWith(name) })
        }
        StartHarness.close(c)
    }

    /** A pull on the directory's All list loads it again, with the member who joined since it opened. */
    @Test
    fun refreshMembers() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/members/all")
        val a = c.get()
        StartHarness.settleUntil(a) { StartHarness.screens(a)["SpaceMembersListFragment"].orEmpty().any { it.endsWith("Ben Brooks") } }
        StartHarness.newMember("erin")
        FeedSteps.pullDown(a, StartHarness.showing<SpaceMembersListFragment>(a)!!)
        val shown = StartHarness.scrolledTexts(a) { t -> t.any { it.endsWith("Erin Test") } }
        assertTrue(shown.toString(), shown.any { it.endsWith("Erin Test") })
        StartHarness.close(c)
    }

    /** Newest, picked on the directory's filter badge, lists first the member who joined last, as the stand-in orders them, and the badge reads Newest. */
    @Test
    fun newestMembersTab() {
        StartHarness.newMember("dora")
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/members/all")
        StartHarness.tap(c.get(), "All")
        StartHarness.tap(c.get(), "Newest")
        val newest = StartHarness.api("GET", "spaces/156/members/newest").second!!.asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject.get("first_name").asString + " " + it.asJsonObject.get("last_name").asString }
        assertTrue(newest.toString(), newest.first() == "Dora Test")
        val directory = StartHarness.screens(c.get())
        assertTrue(directory.toString(), directory["SpaceMembersFragment"].orEmpty().let { "Newest" in it && "All" !in it })
        val rows = directory["SpaceMembersListFragment"].orEmpty().filter { t -> newest.any { t.endsWith(it) } }
        assertTrue(rows.toString(), rows.first().endsWith("Dora Test"))
        StartHarness.close(c)
    }

    /** In a network with top members on, the directory's Top tab lists first the member who posts most, as the stand-in ranks them; with Near you on too, Top and Newest, each two pages from the other, list members again when she comes back to them, without their empty texts. */
    @Test
    fun topMembersTab() {
        StartHarness.store().setNetwork("top_members_enabled", true)
        StartHarness.store().setNetworkFeature("location", true)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/members/top")
        val top = StartHarness.api("GET", "spaces/156/members/top").second!!.asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject.get("first_name").asString + " " + it.asJsonObject.get("last_name").asString }
        val shown = StartHarness.screens(c.get()).values.flatten()
        val rows = shown.filter { t -> top.any { t.endsWith(it) } }
        assertTrue("$rows $top", top.first() != "Hana Host" && rows.first().endsWith(top.first()))
        // The directory's filter badge reads the tab the link opened.
        val badge = StartHarness.screens(c.get())["SpaceMembersFragment"].orEmpty()
        assertTrue(badge.toString(), "Top" in badge && "All" !in badge)
        for ((from, to) in listOf("Top" to "Newest", "Newest" to "Top", "Top" to "Newest")) {
            StartHarness.tap(c.get(), from)
            StartHarness.tap(c.get(), to)
            val list = StartHarness.screens(c.get())["SpaceMembersListFragment"].orEmpty()
            assertTrue("$to $list", list.any { t -> top.any { t.endsWith(it) } } && "No top members" !in list && "No new members" !in list)
        }
        StartHarness.close(c)
    }

    /** With location on in the network, the directory's Near you link lists the members who live where Ana does (Hana, Berlin), not the others. */
    @Test
    fun nearYouTab() {
        StartHarness.store().setNetworkFeature("location", true)
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
            .grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/members/nearby")
        val shown = StartHarness.screens(c.get())["SpaceMembersListFragment"].orEmpty()
        assertTrue(shown.toString(), shown.any { it.endsWith("Hana Host") } && shown.none { it.endsWith("Ben Brooks") })
        StartHarness.close(c)
    }

    /** The Chat tab's who-is-online bar lists the members the stand-in has online: Ben, whose own device signed in, and not Hana. */
    @Test
    fun whoIsOnline() {
        StartHarness.signIn("ben@syrino.test", "ben-pass-1")
        val c = StartHarness.launchSignedIn("syrino://spaces/156/conversations")
        val online = StartHarness.api("GET", "spaces/156/members/online").second!!.asJsonObject.getAsJsonArray("items")
            .map { it.asJsonObject.get("first_name").asString to it.asJsonObject.get("last_name").asString }
        val shown = StartHarness.screens(c.get())["ConversationListFragment"].orEmpty()
        assertTrue(online.toString(), ("Ben" to "Brooks") in online && online.none { it.first == "Hana" })
        assertTrue(shown.toString(), shown.windowed(2).any { it == listOf("Ben", "Brooks") } && "Hana" !in shown)
        StartHarness.close(c)
    }
}
