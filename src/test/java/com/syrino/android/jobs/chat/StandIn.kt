package com.syrino.android.jobs.chat

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrino.android.app.managers.AppSession
import java.net.HttpURLConnection
import java.net.URL

/** Reads the backend stand-in's state over HTTP with the signed-in member's token, as the app does. */
object StandIn {

    private const val NETWORK = "http://localhost:8089/api/v1/networks/156/"

    fun get(path: String, token: String = AppSession.getUserToken()): JsonElement = call("GET", path, null, token)

    fun call(method: String, path: String, body: String?, token: String = AppSession.getUserToken()): JsonElement {
        val c = URL(NETWORK + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer $token")
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
        check(c.responseCode < 400) { "$method $path -> ${c.responseCode} $text" }
        return JsonParser.parseString(text.ifBlank { "{}" })
    }

    /** The first visible view under [root] showing [text]. */
    fun viewWithText(root: View, text: String): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text?.toString()?.contains(text) == true) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
