package com.syrino.android.jobs.settings

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.StartHarness
import com.syrino.android.app.managers.AppSession
import java.net.HttpURLConnection
import java.net.URL

/** Test-side driver for the account, payments, invite and media job tests: taps and stand-in reads. */
object AcctUi {

    /** Taps the control that shows [text] (the text view or its nearest clickable parent) and lets the app settle. */
    fun tap(activity: FragmentActivity, text: String) {
        val view = roots(activity).firstNotNullOfOrNull { find(it, text) } ?: error("no \"$text\" on screen:\n" + screen(activity))
        var v: View? = view
        while (v != null && !v.isClickable) v = v.parent as? View
        check(v != null) { "\"$text\" is not clickable" }
        v.performClick()
        StartHarness.settle(activity)
    }

    /** Taps the last control on the top screen that shows [text] (a screen's title may carry the same words). */
    fun tapLast(activity: FragmentActivity, text: String) {
        val all = ArrayList<TextView>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.toString().trim() == text) all.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(roots(activity).first())
        var v: View? = all.lastOrNull() ?: error("no \"$text\" on screen:\n" + screen(activity))
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
        StartHarness.settle(activity)
    }

    fun find(root: View, text: String): TextView? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && root.text.toString().trim() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun <T : View> first(root: View, type: Class<T>): T? {
        if (root.visibility != View.VISIBLE) return null
        if (type.isInstance(root)) return type.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) first(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /** The views of the visible fragments (dialogs have windows of their own), top-most first, then the activity's. */
    fun roots(activity: FragmentActivity): List<View> =
        StartHarness.visibleFragments(activity).mapNotNull { it.view }.reversed() + activity.window.decorView

    fun screen(activity: FragmentActivity): String = StartHarness.screens(activity).values.flatten().joinToString("\n")

    fun topFragment(activity: FragmentActivity): String? = StartHarness.visibleFragments(activity).lastOrNull()?.javaClass?.simpleName

    /** The member's token the app keeps for the network. */
    fun token(): String = AppSession.getUserToken(156L)

    /** Status and JSON body of a request to the backend stand-in's network API. */
    fun api(method: String, path: String, token: String = token(), body: String? = null): Pair<Int, JsonObject?> =
        http(method, "api/v1/networks/156/$path", "Bearer $token", body)

    private fun http(method: String, path: String, auth: String, body: String? = null): Pair<Int, JsonObject?> {
        val c = URL("http://localhost:8089/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", auth)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = c.responseCode
        val text = (if (code < 400) c.inputStream else c.errorStream)?.reader()?.readText()
        val json = text?.takeIf { it.trim().startsWith("{") }?.let { JsonParser.parseString(it).asJsonObject }
        return code to json
    }

    /**
     * A new member who joins at the stand-in (the test's own call, as another device would), so
     * jobs that change or end an account leave the seed members as they are. Returns the email;
     * the password is [NEW_PASSWORD].
     */
    fun newMember(name: String): String {
        val app = http("POST", "api/v1/tokens", "Basic dGVzdDp0ZXN0").second!!.get("token").asString
        val email = "$name.${System.nanoTime()}@syrino.test"
        val (code, _) = http("POST", "api/v1/networks/156/users", "Bearer $app",
            """{"email":"$email","password":"$NEW_PASSWORD","first_name":"${name.replaceFirstChar { it.uppercase() }}","last_name":"Test"}""")
        check(code == 200) { "sign-up at the stand-in failed: $code" }
        return email
    }

    const val NEW_PASSWORD = "new-pass-1"
}
