package com.syrino.android.jobs.search

import com.syrino.android.StartHarness
import com.syrino.android.features.search.screens.SearchFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Search jobs (census 2.J) from a member's start, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** 2.J-1: a search link with a term opens Search in Introductions and shows what the stand-in matched. */
    @Test
    fun searchInASpace() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/search?term=workshop")
        val a = c.get()
        assertNotNull(StartHarness.showing<SearchFragment>(a))
        val found = StartHarness.api("GET", "spaces/11/search?term=workshop").second!!.asJsonObject.getAsJsonArray("items")
        assertTrue(found.size() > 0)
        val shown = StartHarness.screens(a)["SearchFragment"]!!
        assertTrue(shown.toString(), shown.any { it.contains("Free Workshop") })
        StartHarness.close(c)
    }
}
