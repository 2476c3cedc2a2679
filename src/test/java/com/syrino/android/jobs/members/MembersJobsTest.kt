package com.syrino.android.jobs.members

import com.syrino.android.StartHarness
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Members and profiles jobs (census 2.I) from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembersJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.I-7: on the edit screen Ana changes her mini-bio; going back offers Save, which stores it at the stand-in. */
    @Test
    fun editMyProfile() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings/profile")
        val a = c.get()
        StartHarness.type(a, "Ana", "Alves", "Product designer")
        a.onBackPressed()
        StartHarness.settle(a)
        StartHarness.tap(a, "Save")
        assertEquals("Product designer", StartHarness.api("GET", "users/me").second!!.asJsonObject.get("short_bio").asString)
        StartHarness.close(c)
    }
}
