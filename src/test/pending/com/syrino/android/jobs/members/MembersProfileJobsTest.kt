package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.features.members.screens.SpaceMembersFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Members jobs (census 2.I) that wait here: the space members list shows no rows ("No new members"), against the backend stand-in. */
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
}
