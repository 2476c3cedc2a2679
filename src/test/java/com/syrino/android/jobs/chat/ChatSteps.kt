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
        StartHarness.click(listOf(R.id.commit_text_button, R.id.commit_icon_button).map { screen.findViewById<View>(it) }.first { it.isShown })
        StartHarness.settle(activity)
    }

    private fun composerScreen(activity: FragmentActivity) = StartHarness.roots(activity).first { it.findViewById<View>(R.id.input_edit)?.isShown == true }

    /** What the open conversation's composer holds. */
    fun composerText(activity: FragmentActivity): String = composerScreen(activity).findViewById<android.widget.EditText>(R.id.input_edit).text.toString()

    /**
     * [from]'s app in conversation [id] starts typing: it joins the conversation's channel at the Pusher stand-in
     * (signed by /pusher/auth) and sends the client event the app's ChatTypingTrigger sends, with [from]'s name.
     */
    fun startTyping(from: String, id: Long) {
        val token = StartHarness.signIn("$from@syrino.test", PASSWORDS.getValue(from))
        val me = StartHarness.api("GET", "users/me", token = token).second!!.asJsonObject
        val channel = "private-conversation-$id"
        val ws = join(token, channel)
        val user = """{"id":${me.get("id")},"name":"${me.get("first_name").asString} ${me.get("last_name").asString}","first_name":${me.get("first_name")},"last_name":${me.get("last_name")}}"""
        ws.send("""{"event":"client-user_start_typing","channel":"$channel","data":{"user":$user}}""")
    }

    /** [from]'s app is open: it joins the network's presence channel at the Pusher stand-in, so other members see her online. */
    fun goOnline(from: String) {
        join(StartHarness.signIn("$from@syrino.test", PASSWORDS.getValue(from)), "presence-network-156")
    }

    /** An app of the member with [token] connects to the Pusher stand-in and subscribes to [channel], signed by /pusher/auth (with her channel_data on a presence channel). */
    private fun join(token: String, channel: String): okhttp3.WebSocket {
        val events = java.util.concurrent.LinkedBlockingQueue<com.google.gson.JsonObject>()
        val ws = okhttp3.OkHttpClient().newWebSocket(okhttp3.Request.Builder().url(stubs.backend.BackendServer.current()!!.url.replaceFirst("http", "ws") + "app/key").build(), object : okhttp3.WebSocketListener() {
            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) { events.add(com.google.gson.JsonParser.parseString(text).asJsonObject) }
        })
        val socketId = com.google.gson.JsonParser.parseString(events.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!.get("data").asString).asJsonObject.get("socket_id").asString
        val auth = StartHarness.http("POST", "pusher/auth", "Bearer $token", "socket_id=$socketId&channel_name=$channel").second!!.asJsonObject
        val data = auth.get("channel_data")?.let { ",\"channel_data\":$it" } ?: ""
        ws.send("""{"event":"pusher:subscribe","data":{"channel":"$channel","auth":"${auth.get("auth").asString}"$data}}""")
        check(events.poll(10, java.util.concurrent.TimeUnit.SECONDS)!!.get("event").asString == "pusher_internal:subscription_succeeded")
        return ws
    }
}
