package com.syrino.android.jobs.onboarding

import com.syrino.android.StartHarness
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On a private network a new member answers the screening questions, then waits for approval, at each start until her host approves her. */
@RunWith(RobolectricTestRunner::class)
class PrivateNetworkJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun answerScreeningQuestionsThenWaitForApproval() {
        StartHarness.store().setNetwork("privacy", "private")
        val controller = StartHarness.launch()
        val activity = controller.get()
        OnboardingSteps.signUp(activity, "Lea", "Holm", "lea@syrino.test", "silver-lake-93")
        StartHarness.tap(activity, "SKIP")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalScreeningQuestionsFragment>(activity) != null)
        assertTrue(StartHarness.allTexts(activity).joinToString("\n").contains("What brings you to the community?"))
        // Typed key by key, the answer keeps its spaces on screen.
        StartHarness.typeKeys(activity, "I teach design and want to learn from peers.")
        assertTrue(StartHarness.allTexts(activity).joinToString("\n"), "I teach design and want to learn from peers." in StartHarness.allTexts(activity).joinToString("\n"))
        StartHarness.tap(activity, "SUBMIT ANSWERS")
        assertTrue(StartHarness.screens(activity).keys.toString(), StartHarness.showing<ExternalAlertPendingApprovalFragment>(activity) != null)
        // The stand-in keeps the answer, and the request waits for a host.
        val request = StartHarness.api("GET", "request_access").second!!.asJsonObject
        assertEquals("pending", request["status"].asString)
        assertEquals("I teach design and want to learn from peers.", request["answers"].asJsonArray[0].asJsonObject["text"].asString)
        StartHarness.close(controller)
        // A host declines her (the test's own call); the next start says so, and new answers make a new request that waits again.
        StartHarness.store().declineMember("lea@syrino.test")
        val declined = StartHarness.launch()
        assertTrue(StartHarness.screens(declined.get()).toString(), "Request declined" in StartHarness.allTexts(declined.get()))
        StartHarness.tap(declined.get(), "Edit answers")
        StartHarness.type(declined.get(), "I teach design to adults.")
        StartHarness.tap(declined.get(), "SUBMIT ANSWERS")
        assertTrue(StartHarness.screens(declined.get()).keys.toString(), StartHarness.showing<ExternalAlertPendingApprovalFragment>(declined.get()) != null)
        assertEquals("pending", StartHarness.api("GET", "request_access").second!!.asJsonObject["status"].asString)
        StartHarness.close(declined)
        // The next start shows her membership status, its approval still pending; once the host approves her (the test's own call), she lands in the feed.
        val next = StartHarness.launch()
        assertTrue(StartHarness.screens(next.get()).toString(), "Approval pending" in StartHarness.allTexts(next.get()) && !StartHarness.isMainTabsShowing())
        // While she waits she edits her answer; the request keeps the new one and still waits.
        StartHarness.tap(next.get(), "Edit answers")
        StartHarness.type(next.get(), "I teach design and run a studio.")
        StartHarness.tap(next.get(), "SUBMIT ANSWERS")
        assertTrue(StartHarness.screens(next.get()).keys.toString(), StartHarness.showing<ExternalAlertPendingApprovalFragment>(next.get()) != null)
        assertEquals("I teach design and run a studio.", StartHarness.api("GET", "request_access").second!!.asJsonObject["answers"].asJsonArray[0].asJsonObject["text"].asString)
        StartHarness.close(next)
        StartHarness.store().approveMember("lea@syrino.test")
        val approved = StartHarness.launch()
        OnboardingSteps.assertLandedAs(approved.get(), "lea@syrino.test")
        StartHarness.close(approved)
    }
}
