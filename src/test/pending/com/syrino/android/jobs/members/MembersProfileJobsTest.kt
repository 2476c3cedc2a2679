package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Members and profiles jobs (census 2.I) that wait here: the members list lays out no rows (its pager gets no height), a profile renders only once every supplemental fetch has answered, and a member without a background image never answers from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembersProfileJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.I-1: the space's members link opens the directory of Introductions, which lists the space's members. */
    @Test
    fun browseSpaceMembers() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/members/all")
        val a = c.get()
        assertNotNull(StartHarness.showing<SpaceMembersFragment>(a))
        val members = StartHarness.api("GET", "spaces/11/members").second!!.asJsonObject.getAsJsonArray("items")
        val shown = StartHarness.allTexts(a)
        assertEquals(4, members.size())
        for (m in members) assertTrue(shown.toString(), shown.any { it.contains(m.asJsonObject.get("first_name").asString) })
        StartHarness.close(c)
    }

    /** 2.I-3: a member's link opens Ben's profile with his name and mini-bio. */
    @Test
    fun viewSomeonesProfile() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        assertNotNull(StartHarness.showing<ProfileFragment>(a))
        val shown = StartHarness.allTexts(a)
        assertTrue(shown.toString(), shown.contains("Ben Brooks"))
        assertTrue(shown.toString(), shown.contains("Follow"))
        StartHarness.close(c)
    }

    /** 2.I-4: the profile's Follow button follows Ben at the stand-in; tapping Following unfollows him. */
    @Test
    fun followAndUnfollowFromProfile() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/members/3")
        val a = c.get()
        StartHarness.tap(a, "Follow")
        assertTrue(StartHarness.api("GET", "members/3").second!!.asJsonObject.get("is_followed").asBoolean)
        assertTrue(StartHarness.allTexts(a).contains("Following"))
        StartHarness.tap(a, "Following")
        assertFalse(StartHarness.api("GET", "members/3").second!!.asJsonObject.get("is_followed").asBoolean)
        StartHarness.close(c)
    }
}
