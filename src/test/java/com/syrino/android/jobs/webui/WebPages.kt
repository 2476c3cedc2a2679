package com.syrino.android.jobs.webui

import androidx.fragment.app.FragmentActivity
import com.syrino.android.StartHarness
import com.syrino.android.features.webui.screens.WebFragment

/** The web page a WebFragment shows: the URL its WebView was asked for, and that page as the stand-in serves it. */
object WebPages {

    /** The loaded URL and the page's HTML, fetched as the WebView would (the URL carries the member's web session). */
    fun shown(activity: FragmentActivity): Pair<String, String> {
        val web = StartHarness.showing<WebFragment>(activity) ?: error("no web page shows: " + StartHarness.screens(activity))
        val url = StartHarness.loadedUrl(web.view) ?: error("the web page loads nothing")
        val c = java.net.URL(url).openConnection() as java.net.HttpURLConnection
        check(c.responseCode == 200) { "$url answers ${c.responseCode}" }
        return url to c.inputStream.reader().readText()
    }
}
