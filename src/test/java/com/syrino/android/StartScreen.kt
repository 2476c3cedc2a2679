package com.syrino.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the backend stand-in and the app under Robolectric
 * (MBApplication, then MainActivity, as the manifest names them) and prints, by screen, the visible
 * texts and controls once the start has settled.
 *
 * Options (system properties):
 *   -Dstart.member=true           sign in first as the stand-in's seed member, then start again
 *                                 (opens the main tabs); -Dstart.email / -Dstart.password pick
 *                                 another member
 *   -Dstart.link=URL              start with this deep link (ACTION_VIEW intent)
 *   -Dstart.wait=MS               longest wait for the screen to settle (default 20000)
 */
@RunWith(RobolectricTestRunner::class)
class StartScreen {

    @Test
    fun start() {
        StartHarness.startBackend()
        try {
            val wait = System.getProperty("start.wait")?.toLongOrNull() ?: 20_000
            if (System.getProperty("start.member").toBoolean()) {
                val first = StartHarness.launch()
                val result = StartHarness.signInAsMember(
                    first.get(),
                    System.getProperty("start.email") ?: StartHarness.MEMBER_EMAIL,
                    System.getProperty("start.password") ?: StartHarness.MEMBER_PASSWORD,
                )
                println("Sign-in: " + if (result?.isSuccess() == true) "ok" else "failed ${result?.originalError?.message}")
                StartHarness.close(first)
            }
            val controller = StartHarness.launch(System.getProperty("start.link"))
            StartHarness.settle(controller.get(), wait)
            StartHarness.print(controller.get())
            StartHarness.close(controller)
        } finally {
            StartHarness.stopBackend()
        }
    }
}
