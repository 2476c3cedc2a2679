package com.syrino.android.jobs.onboarding

import android.location.LocationManager
import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Share my location later, during onboarding; it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class ShareLocationLaterJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The member would rather not share her location yet: Maybe later goes on into the community. */
    @Test
    fun maybeLater() {
        StartHarness.store().setNetworkFeature("location", true)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        val controller = StartHarness.launch()
        val activity = controller.get()
        OnboardingSteps.signUp(activity, "Ida", "Berg", "ida@syrino.test", "calm-meadow-57")
        StartHarness.tap(activity, "SKIP")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalShareLocationFragment>(activity) != null)
        StartHarness.tap(activity, "Maybe later")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.isMainTabsShowing())
        StartHarness.close(controller)
    }
}
