package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.app.managers.AppConfig
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Forgot password, by the magic sign-in link; it ends signed in, so it has a process of its own, where the case
 * that stays signed out (named first) runs first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MagicLinkJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /**
     * "Forgot password" mails a magic sign-in link (an address no member has is told so, and turning the phone
     * then starts the app again rather than ending it); opening the mailed link lands the member in the community.
     */
    @Test
    fun forgotPasswordMagicLinkSignsIn() {
        val controller = StartHarness.launch()
        fun askForLink(email: String) {
            StartHarness.tap(controller.get(), "Already have an account")
            StartHarness.tap(controller.get(), "Forgot password")
            StartHarness.type(controller.get(), email)
            StartHarness.tap(controller.get(), "SEND")
            StartHarness.wait(controller.get(), 2_000)
        }
        askForLink("nobody@syrino.test")
        val box = StartHarness.screens(controller.get()).values.flatten().joinToString("\n")
        assertTrue(box, box.contains("No member has this email address."))
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        StartHarness.settle(controller.get())
        askForLink(StartHarness.MEMBER_EMAIL)
        assertTrue(StartHarness.allTexts(controller.get()).toString(), StartHarness.allTexts(controller.get()).any { it.endsWith("Email sent") })
        val link = StartHarness.store().sentEmails().last { it.startsWith(StartHarness.MEMBER_EMAIL) }.substringAfter(' ')
        StartHarness.close(controller)
        val opened = StartHarness.launch(link)
        OnboardingSteps.assertLandedAs(opened.get(), StartHarness.MEMBER_EMAIL)
        StartHarness.close(opened)
    }

    /** Leaving the "Email sent" screen ends its wait for the installation's confirmation on the realtime channel. */
    @Test
    fun emailSentScreenLeftEndsItsWait() {
        val controller = StartHarness.launch()
        StartHarness.tap(controller.get(), "Already have an account")
        StartHarness.tap(controller.get(), "Forgot password")
        StartHarness.type(controller.get(), StartHarness.MEMBER_EMAIL)
        StartHarness.tap(controller.get(), "SEND")
        val channel = AppConfig.getInstallationChannelName()
        StartHarness.settleUntil(controller.get()) { StartHarness.store().realtimeListens(channel) }
        assertTrue(channel, StartHarness.store().realtimeListens(channel))
        controller.get().onBackPressed()
        StartHarness.settleUntil(controller.get()) { !StartHarness.store().realtimeListens(channel) }
        assertFalse(StartHarness.screens(controller.get()).toString(), StartHarness.store().realtimeListens(channel))
        StartHarness.close(controller)
    }
}
