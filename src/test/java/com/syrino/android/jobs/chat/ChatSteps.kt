package com.syrino.android.jobs.chat

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.StartHarness

/** Chat steps: another member's act at the stand-in, and sending from the open conversation's composer. */
object ChatSteps {

    val PASSWORDS = mapOf("host" to "host-pass-1", "ben" to "ben-pass-1", "cai" to "cai-pass-1", "ana" to "ana-pass-1")

    /** [from] (a seed member's name: host, ben, cai) messages the members [to] at the stand-in; returns the conversation id. */
    fun message(from: String, to: String, text: String): Long {
        val token = StartHarness.signIn("$from@syrino.test", PASSWORDS.getValue(from))
        return StartHarness.api("POST", "conversations", """{"user_ids":[$to],"text":"$text"}""", token).second!!.asJsonObject.get("id").asLong
    }

    /** What every screen shows, dialog windows (a conversation opens in one) included. */
    fun texts(activity: FragmentActivity): List<String> = StartHarness.roots(activity).flatMap { StartHarness.describe(it) }

    /** Types [text] into the open conversation's composer and taps its send button (an icon, or "Send"). */
    fun send(activity: FragmentActivity, text: String) {
        StartHarness.type(activity, text)
        val screen = composerScreen(activity)
        listOf(R.id.commit_text_button, R.id.commit_icon_button).map { screen.findViewById<View>(it) }.first { it.isShown }.performClick()
        StartHarness.settle(activity)
    }

    private fun composerScreen(activity: FragmentActivity) = StartHarness.roots(activity).first { it.findViewById<View>(R.id.input_edit)?.isShown == true }

    /** What the open conversation's composer holds. */
    fun composerText(activity: FragmentActivity): String = composerScreen(activity).findViewById<android.widget.EditText>(R.id.input_edit).text.toString()
}
