package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** §2.A job 15: see and fix my membership status from the start; it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class MembershipStatusJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** A host removed the member from the public network; at the next start the app shows why; she rejoins and enters. */
    @Test
    fun rejoinAfterBeingRemoved() {
        val email = StartHarness.newMember("rita")
        StartHarness.store().removeMember(email)
        val controller = StartHarness.launchSignedIn(email = email, password = StartHarness.NEW_PASSWORD)
        val activity = controller.get()
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalMembershipStatusFragment>(activity) != null)
        StartHarness.tap(activity, "Rejoin network")
        assertTrue(StartHarness.store().isNetworkMember(email))
        StartHarness.tap(activity, "Enter network")
        OnboardingSteps.assertLandedAs(activity, email)
        StartHarness.close(controller)
    }
}
