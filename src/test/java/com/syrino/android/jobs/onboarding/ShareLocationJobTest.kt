/*
 * Checks that sharing location during onboarding reaches the member's record. The network's
 * location feature, the location permissions and a GPS fix on the shadowed LocationManager are all
 * set up before launch; the member then signs up, skips to the share-location step and taps Okay.
 * The test then expects the main tabs and reads the member back from the harness store.
 */
package com.syrino.android.jobs.onboarding

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Share my location during onboarding; it ends signed in, so it has a process of its own. */
@RunWith(RobolectricTestRunner::class)
class ShareLocationJobTest {

    companion object {
        /**
         * As a ClassRule, the backend is set up once for the whole class rather than for each
         * test.
         */
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** The device knows where it is (Berlin) and the member allows it; the position goes with the next calls. */
    @Test
    fun shareMyLocation() {
        StartHarness.store().setNetworkFeature("location", true)
        val app = RuntimeEnvironment.getApplication()
        // Both permissions are granted before launch, so the app finds them already granted and no
        // prompt has to be answered.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val device = shadowOf(app.getSystemService(LocationManager::class.java))
        device.setLocationEnabled(true)
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The fix (52.52, 13.405) is timestamped with the current time and given to the GPS
        // provider, which was enabled on the line above.
        device.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.52; longitude = 13.405; time = System.currentTimeMillis() })
        val controller = StartHarness.launch()
        val activity = controller.get()
        OnboardingSteps.signUp(activity, "Ola", "Lind", "ola@syrino.test", "quiet-harbor-24")
        StartHarness.tap(activity, "SKIP")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalShareLocationFragment>(activity) != null)
        StartHarness.tap(activity, "Okay")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.isMainTabsShowing())
        val member = StartHarness.store().member("ola@syrino.test")!!
        // The latitude is a double, so it is compared with a 0.001 tolerance.
        assertEquals(52.52, member["latitude"].asDouble, 0.001)
        // The position is checked as the text latitude,longitude built from the same fix, with no
        // rounding.
        assertEquals("52.52,13.405", member["geo_position"].asString)
        StartHarness.close(controller)
    }
}
