package com.syrino.android.jobs.onboarding

import android.widget.ImageView
import androidx.core.view.children
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import com.syrino.android.ui.views.StackedAvatarView
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** See and fix my membership status from the start; it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class MembershipStatusJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** A host removed the member from the public network; at the next start the app shows why, under the network's logo; she rejoins and enters. */
    @Test
    fun rejoinAfterBeingRemoved() {
        val email = StartHarness.newMember("rita")
        // The network's logo, which its host uploaded (a 1x1 PNG).
        val logo = StartHarness.http("POST", "api/v1/assets", "Bearer " + StartHarness.signIn("host@syrino.test", "host-pass-1"),
            """{"style":"avatar","image":"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="}""").second!!.asJsonObject
        StartHarness.store().setNetwork("avatar_url", logo["asset_url"].asString)
        StartHarness.store().removeMember(email)
        val controller = StartHarness.launchSignedIn(email = email, password = StartHarness.NEW_PASSWORD)
        val activity = controller.get()
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalMembershipStatusFragment>(activity) != null)
        // Its header draws the network's logo.
        val header = StartHarness.showing<ExternalMembershipStatusFragment>(activity)!!.requireView().findViewById<StackedAvatarView>(R.id.avatar)
        StartHarness.settleUntil(activity) { header.children.any { (it as? ImageView)?.drawable != null } }
        assertTrue(header.children.any { (it as? ImageView)?.drawable != null })
        StartHarness.tap(activity, "Rejoin network")
        assertTrue(StartHarness.store().isNetworkMember(email))
        StartHarness.tap(activity, "Enter network")
        OnboardingSteps.assertLandedAs(activity, email)
        StartHarness.close(controller)
    }
}
