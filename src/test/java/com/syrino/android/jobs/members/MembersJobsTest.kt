package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Members and profiles jobs from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembersJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /**
     * On the edit screen Ana changes her mini-bio and her About me; going back offers Save, which stores them at the
     * stand-in (About me as her introduction post); at the app's next start the edit screen shows her About me again.
     */
    @Test
    fun editMyProfile() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings/profile")
        val a = c.get()
        val about = "I draw type for small presses."
        StartHarness.type(a, "Ana", "Alves", "Product designer", about)
        a.onBackPressed()
        StartHarness.settle(a)
        StartHarness.tap(a, "Save")
        assertEquals("Product designer", StartHarness.api("GET", "users/me").second!!.asJsonObject.get("short_bio").asString)
        StartHarness.close(c)
        val again = StartHarness.launch("syrino://spaces/156/app-settings/profile")
        val shown = StartHarness.screens(again.get()).values.flatten()
        assertTrue(shown.toString(), shown.any { it.endsWith(about) })
        StartHarness.close(again)
    }

    /** The Profile tab shows my activity with its shortcuts; Saved posts opens the post Ana saved. */
    @Test
    fun myActivityAndShortcuts() {
        val c = StartHarness.launchSignedIn()
        val a = c.get()
        StartHarness.api("POST", "saved_posts", """{"post_id":1002}""")
        StartHarness.tap(a, "Ana")
        assertNotNull(StartHarness.showing<MemberFeedFragment>(a))
        val shown = StartHarness.screens(a).values.flatten()
        for (s in listOf("View profile", "Personal settings", "Saved posts")) assertTrue(shown.toString(), shown.any { it.contains(s) })
        StartHarness.tap(a, "Saved posts")
        assertNotNull(StartHarness.showing<SavedPostsFragment>(a))
        val saved = StartHarness.screens(a).values.flatten()
        assertTrue(saved.toString(), saved.any { it.contains("a designer from Berlin") })
        StartHarness.close(c)
    }

    /** A member's link opens Ben's profile with his name and the Follow button. */
    @Test
    fun viewSomeonesProfile() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        assertNotNull(StartHarness.showing<ProfileFragment>(a))
        val shown = StartHarness.screens(a).values.flatten()
        assertTrue(shown.toString(), shown.any { it.contains("Ben Brooks") })
        assertTrue(shown.toString(), shown.any { it.endsWith("Follow") })
        StartHarness.close(c)
    }

    /**
     * The profile's Follow button follows Ben at the stand-in and his followers count (Cai follows him too) goes
     * up on the screen; tapping Following (the button, above the counts' label) unfollows him and the count goes back.
     */
    @Test
    fun followAndUnfollowFromProfile() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        StartHarness.api("POST", "follows", """{"member_id":3}""", cai)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        fun followers() = StartHarness.screens(a).getValue("ProfileFragment").let { it[it.indexOf("[link] Followers") + 2] }
        StartHarness.tap(a, "Follow")
        val ben = StartHarness.api("GET", "members/3").second!!.asJsonObject
        assertTrue(ben.get("is_followed").asBoolean)
        assertEquals(listOf("2", "2"), listOf(ben.get("follower_count").asString, followers()))
        assertTrue(StartHarness.screens(a).values.flatten().contains("Following"))
        StartHarness.tap(a, "Following", first = true)
        assertFalse(StartHarness.api("GET", "members/3").second!!.asJsonObject.get("is_followed").asBoolean)
        assertEquals("1", followers())
        StartHarness.close(c)
        StartHarness.api("DELETE", "follows/3", token = cai)
    }

    /** From the more menu of Ben's profile Ana blocks him, and unblocks him again, at the stand-in. */
    @Test
    fun blockAndUnblock() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        fun blocked() = StartHarness.api("GET", "users/me").second!!.asJsonObject.getAsJsonArray("blacklisted_member_ids").map { it.asLong }
        MembersSteps.tapProfileMore(a)
        StartHarness.tap(a, "BLOCK BEN")
        assertTrue(blocked().contains(3L))
        MembersSteps.tapProfileMore(a)
        StartHarness.tap(a, "UNBLOCK BEN")
        assertFalse(blocked().contains(3L))
        StartHarness.close(c)
    }

    /** From the more menu of Ben's profile Ana reports him for spamming; she confirms, and the stand-in keeps her report of him. */
    @Test
    fun reportMember() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        MembersSteps.tapProfileMore(a)
        StartHarness.tap(a, "REPORT BEN")
        StartHarness.tap(a, "THEY ARE SPAMMING")
        assertTrue(StartHarness.screens(a)["SmallDialogFragment"].orEmpty().any { it.endsWith("Report Ben?") })
        StartHarness.tap(a, "Report")
        val report = StartHarness.store().memberReports().last()
        assertEquals(listOf("spam", "3", "2"), listOf("report_type", "member_id", "reporter_id").map { report[it].asString })
        // The report also blocks Ben for Ana; the stand-in forgets that, so the class's later tests still reach him.
        StartHarness.api("DELETE", "members/3/blacklist")
        StartHarness.close(c)
    }

    /** On the edit screen "Get me started" asks three questions; Suggest drafts About me from the answers, which Save posts as Ana's introduction. */
    @Test
    fun aiDraftsAboutMe() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings/profile")
        val a = c.get()
        StartHarness.tap(a, "Get me started")
        StartHarness.type(a, "I design apps", "Typography", "Meeting makers")
        StartHarness.tap(a, "Suggest")
        val draft = "I'm Ana. I design apps. Typography. Meeting makers."
        assertTrue(StartHarness.screens(a).values.flatten().any { it.endsWith(draft) })
        a.onBackPressed()
        StartHarness.settle(a)
        StartHarness.tap(a, "Save")
        val feed = StartHarness.api("GET", "spaces/156/feed").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.getAsJsonObject("post") }
        assertTrue(feed.toString(), feed.any { it.get("type")?.asString == "introduction" && it.toString().contains(draft) })
        assertEquals("Ana Alves", StartHarness.api("GET", "users/me").second!!.asJsonObject.get("name").asString)
        StartHarness.close(c)
    }

    /** Ana's profile lists under Ambassador referrals the members who joined by her link, Dora and Eli. */
    @Test
    fun myReferrals() {
        for (name in listOf("dora", "eli")) StartHarness.store().setReferredBy(StartHarness.newMember(name), 2)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/2")
        val shown = StartHarness.screens(c.get()).values.flatten()
        assertTrue(shown.toString(), shown.containsAll(listOf("[link] Ambassador referrals", "Dora Test", "Eli Test")))
        StartHarness.close(c)
    }

    /** On Ben's profile the followers count opens the list of his followers, where Cai, who follows him, shows. */
    @Test
    fun followersList() {
        val cai = StartHarness.signIn("cai@syrino.test", "cai-pass-1")
        StartHarness.api("POST", "follows", """{"member_id":3}""", cai)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        StartHarness.tap(a, "1")
        assertNotNull(StartHarness.showing<GeneralMembersListFragment>(a))
        val shown = StartHarness.screens(a).values.flatten()
        assertTrue(shown.toString(), shown.any { it.endsWith("Cai Chen") })
        StartHarness.close(c)
        StartHarness.api("DELETE", "follows/3", token = cai)
    }

    /** On Ben's profile the following count opens the members he follows, Hana and Cai. */
    @Test
    fun followingList() {
        val ben = StartHarness.signIn("ben@syrino.test", "ben-pass-1")
        for (id in listOf(1, 4)) StartHarness.api("POST", "follows", """{"member_id":$id}""", ben)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        StartHarness.tap(a, "2")
        assertNotNull(StartHarness.showing<GeneralMembersListFragment>(a))
        val shown = StartHarness.screens(a).values.flatten()
        for (name in listOf("Hana Host", "Cai Chen")) assertTrue(shown.toString(), shown.any { it.endsWith(name) })
        StartHarness.close(c)
        // Ben's profile, which the follow job taps, shows no following counter again.
        for (id in listOf(1, 4)) StartHarness.api("DELETE", "follows/$id", token = ben)
    }

    /** The About page of Introductions lists its hosts: Hana, who hosts it, and Cai, whom the test's own call makes an instructor there. */
    @Test
    fun hostsList() {
        StartHarness.store().setSpace(11, "instructor_ids", listOf(4))
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/about")
        val hosts = StartHarness.api("GET", "spaces/11/members?filter=instructors").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("name").asString }
        assertEquals(listOf("Hana Host", "Cai Chen"), hosts)
        val shown = StartHarness.screens(c.get())["AboutFlexSpaceFragment"].orEmpty()
        assertTrue(shown.toString(), shown.containsAll(hosts))
        StartHarness.close(c)
    }

    /** The Design Course Pass plan's page lists under Hosts the plan's course instructors: Ana, who hosts the course, and Hana, whom the test's own call adds. */
    @Test
    fun planMembersList() {
        StartHarness.store().setSpace(13, "instructor_ids", listOf(1))
        val c = StartHarness.launchSignedIn("syrino://spaces/156/bundles/601")
        val hosts = StartHarness.api("GET", "bundles/601/members?filter=instructors").second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("name").asString }
        assertEquals(setOf("Hana Host", "Ana Alves"), hosts.toSet())
        val shown = StartHarness.screens(c.get())["InternalPlanAboutFragment"].orEmpty()
        assertTrue(shown.toString(), "[link] Hosts" in shown && shown.containsAll(hosts))
        StartHarness.close(c)
    }

    /** The network feed's location prompt (the test's own call turns it on), complete for Ana in Berlin, shows the members near her, Hana and Fay who moved to Berlin. */
    @Test
    fun nearbyMembers() {
        StartHarness.store().setMember(StartHarness.newMember("fay"), "location", "Berlin")
        completedPromptShows(mapOf("id" to "where", "item" to "location", "field" to "location", "title" to "Where are you?"),
            StartHarness.MEMBER_EMAIL, StartHarness.MEMBER_PASSWORD, "Meet members same location", "members/2/nearby", setOf("Hana Host", "Fay Test"))
    }

    /** The network feed's segment prompt (the test's own call turns it on), complete for Cai the teacher, shows the other teachers, Hana and Gus. */
    @Test
    fun sameProfessionMembers() {
        StartHarness.store().setMember(StartHarness.newMember("gus"), "segment_id", 301)
        completedPromptShows(mapOf("id" to "group", "item" to "segment", "field" to "segment_id", "title" to "Which group?"),
            "cai@syrino.test", "cai-pass-1", "Meet members like you", "professions/301/members", setOf("Hana Host", "Gus Test"))
    }

    /**
     * The network feed's large profile-builder [prompt] (the test's own call turns it on), complete for the member of [email],
     * shows [heading] and the avatars of the members that the stand-in lists at [path], which are [expected].
     */
    private fun completedPromptShows(prompt: Map<String, String>, email: String, password: String, heading: String, path: String, expected: Set<String>) {
        StartHarness.store().setSetting("prompts", listOf(prompt + mapOf("type" to "profile_builder", "size" to "large")))
        val c = StartHarness.launchSignedIn(email = email, password = password)
        assertTrue(StartHarness.allTexts(c.get()).toString(), StartHarness.allTexts(c.get()).contains(heading))
        val listed = StartHarness.api("GET", path).second!!.asJsonObject.getAsJsonArray("items").map { it.asJsonObject["name"].asString }.toSet()
        assertEquals(expected, listed)
        assertEquals(listed, MembersSteps.promptAvatarNames(c.get()))
        StartHarness.close(c)
        StartHarness.store().setSetting("prompts", emptyList<Any>())
    }
}
