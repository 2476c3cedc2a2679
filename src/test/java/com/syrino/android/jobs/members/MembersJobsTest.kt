package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.jobs.chat.StandIn
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Members and profiles jobs (census 2.I) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembersJobsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
    }

    /** 2.I-1: the space's members link opens the members directory of Introductions on its "all" tab. */
    @Test
    fun membersLinkOpensDirectory() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/members/all")
        val directory = StartHarness.visibleFragments(controller.get()).filterIsInstance<SpaceMembersFragment>().single()
        assertTrue(StartHarness.describe(directory.requireView()).contains("Tab all"))
        StartHarness.close(controller)
    }

    /** 2.I-4: following Ben and unfollowing him again change Ana's follow at the stand-in. */
    @Test
    fun followThenUnfollow() {
        val controller = StartHarness.launchSignedIn()
        NetworkPresenter.followUser(FragmentNavigator.subscriptionHandler, 3, { }, { })
        StartHarness.settle(controller.get())
        val followed = StandIn.get("members/3").asJsonObject
        assertTrue(followed.get("is_followed").asBoolean)
        assertEquals(1, followed.get("follower_count").asInt)

        NetworkPresenter.unFollowUser(FragmentNavigator.subscriptionHandler, 3, { }, { })
        StartHarness.settle(controller.get())
        assertFalse(StandIn.get("members/3").asJsonObject.get("is_followed").asBoolean)
        StartHarness.close(controller)
    }

    /** 2.I-7: saving a new mini-bio and location, as the edit screen's save does, changes Ana at the stand-in and in the app. */
    @Test
    fun editProfileSavesMember() {
        val controller = StartHarness.launchSignedIn()
        val user = User.current()
        user.setMiniBio("Product designer")
        user.setLocation("Lisbon")
        var saved = false
        user.commitChanges(FragmentNavigator.subscriptionHandler, { saved = true }, { })
        StartHarness.settle(controller.get())

        assertTrue(saved)
        val me = StandIn.get("users/me").asJsonObject
        assertEquals("Product designer", me.get("short_bio").asString)
        assertEquals("Lisbon", me.get("location").asString)
        assertFalse(User.current().isDirty())
        StartHarness.close(controller)
    }
}
