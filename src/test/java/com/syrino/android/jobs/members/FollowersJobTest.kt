package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member's followers (census §2.I-2), from a start of its own: after another member list in one JVM it came up empty. */
@RunWith(RobolectricTestRunner::class)
class FollowersJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.I-2: on Ben's profile the followers count opens the list of his followers, where Ana, who follows him, shows. */
    @Test
    fun followersList() {
        val c = StartHarness.launchSignedIn()
        StartHarness.api("POST", "follows", """{"member_id":3}""")
        StartHarness.close(c)
        val p = StartHarness.launch("syrino://spaces/156/members/3")
        val a = p.get()
        StartHarness.tap(a, "1")
        assertNotNull(StartHarness.showing<GeneralMembersListFragment>(a))
        // The list's page may answer after the screen first settles (a loaded machine): wait for Ana's row.
        for (i in 0 until 20) if (StartHarness.screens(a).values.flatten().none { it.endsWith("Ana Alves") }) StartHarness.wait(a, 500)
        val shown = StartHarness.screens(a).values.flatten()
        assertTrue(shown.toString(), shown.any { it.endsWith("Ana Alves") })
        StartHarness.close(p)
    }
}
