package com.syrino.android

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.FragmentNavigator
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A member's start: signed in once, the app starts again with the saved session and opens the main
 * tabs with the network's feed from the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class MemberStartTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun signedInMemberOpensMainTabsWithFeed() {
        // First start: sign in through the app's own call; the app stores the user token itself.
        val first = StartHarness.launch()
        val result = StartHarness.signInAsMember(first.get())
        assertNotNull("sign-in gave no answer", result)
        assertTrue("sign-in failed: ${result?.originalError?.message}", result!!.isSuccess())
        StartHarness.close(first)

        // Second start: the saved session is restored and the main tabs open.
        val controller = StartHarness.launch()
        val activity = controller.get()
        StartHarness.print(activity)
        assertTrue("main tabs not showing", FragmentNavigator.isMainFragmentShowing())
        val texts = StartHarness.allTexts(activity).joinToString("\n")
        val network = seed().getAsJsonObject("network").get("name").asString
        assertTrue("network name missing:\n$texts", texts.contains(network))
        assertTrue(
            "no post from the stand-in's feed on screen:\n$texts",
            seedPostTexts().any { texts.contains(it.take(24)) }
        )
        StartHarness.close(controller)
    }

    /** The stand-in's seed data (the network and its posts), as the stand-in loads it. */
    private fun seed(): JsonObject = JsonParser.parseString(
        javaClass.classLoader!!.getResourceAsStream("stubs/backend/seed.json")!!.reader().readText()
    ).asJsonObject

    private fun seedPostTexts(): List<String> =
        seed().getAsJsonArray("posts").mapNotNull { it.asJsonObject.get("text")?.asString }
}
