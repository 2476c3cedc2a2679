package com.syrino.android.jobs.payments

import com.syrino.android.StartHarness
import com.syrino.android.StartHarness.api
import com.syrino.android.StartHarness.showing
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlanDetailJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    private fun texts(a: androidx.fragment.app.FragmentActivity) = StartHarness.screens(a).values.flatten().joinToString("\n")

    /** §2.M-7: a purchased plan's detail shows its status and the spaces it opens. */
    @Test
    fun openPurchasedPlan() {
        val first = StartHarness.launchSignedIn(null, StartHarness.newMember("ivy"), StartHarness.NEW_PASSWORD)
        // The test's own call takes the free plan at the stand-in.
        assertEquals(200, api("POST", "bundles/602/purchases?plan_id=6021").first)
        StartHarness.close(first)
        val c = StartHarness.launch("syrino://spaces/156/app-settings/purchase-summary/bundles/602")
        val a = c.get()
        assertNotNull(showing<SettingsPlanFragment>(a))
        val s = texts(a)
        assertTrue(s, s.contains("Provides access to") && s.contains("Free Workshop") && s.contains("Status"))
        StartHarness.close(c)
    }


}
