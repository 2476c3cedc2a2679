package com.syrino.android.jobs.webui

import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import com.syrino.android.features.about.screens.HtmlBreakoutFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.jobs.media.MediaSteps
import com.syrino.android.ui.dialogs.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Web UI pages: each entry opens WebFragment on the stand-in's page for its path, and that page loads. */
@RunWith(RobolectricTestRunner::class)
class WebUiJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val HOST = "host@syrino.test"
        const val HOST_PASSWORD = "host-pass-1"
        const val PAGES = "http://localhost:8089/156/"
    }

    /** Opens [link] as the host and checks the web page shown: its address starts with [path] and the page has [title]. */
    private fun opens(link: String?, path: String, title: String, steps: (com.syrino.android.contexts.MainActivity) -> Unit = {}) {
        val controller = StartHarness.launchSignedIn(link, HOST, HOST_PASSWORD)
        val activity = controller.get()
        steps(activity)
        val (url, page) = WebPages.shown(activity)
        assertTrue(url, url.startsWith(PAGES + path + "?") && "muat=" in url)
        assertTrue(page, "<h1>$title</h1>" in page && "Signed in as Hana Host" in page)
        StartHarness.close(controller)
    }

    /** A settings page that returns to the app (its script calls the bridge's returnToApp) refreshes the app's data, then shows the app again without the loading overlay. */
    @Test
    fun returnToAppFromSettingsPage() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/settings/general", HOST, HOST_PASSWORD)
        val a = c.get()
        val web = StartHarness.showing<WebFragment>(a)!!
        val bridge = org.robolectric.Shadows.shadowOf(web.webView).getJavascriptInterface("MBAndroid")
        bridge.javaClass.getMethod("returnToApp", String::class.java).invoke(bridge, "{}")
        StartHarness.settle(a)
        assertTrue(StartHarness.screens(a).keys.toString(),
            StartHarness.showing<WebFragment>(a) == null && StartHarness.showing<LoadingDialog.LoadingDialogFragment>(a) == null)
        StartHarness.close(c)
    }

    /** A host's network settings link opens the settings page at the linked path. */
    @Test
    fun networkSettingsLinkOpensSettingsPage() =
        opens("syrino://spaces/156/settings/general", "settings/general", "Syrino Community: Settings general")

    /** From the drawer, the host's "Network settings" row opens the network's settings page. */
    @Test
    fun drawerNetworkSettingsOpensSettingsPage() = opens(null, "settings", "Syrino Community: Settings") {
        it.openDrawer(true)
        StartHarness.settle(it)
        StartHarness.tap(it, "Network Settings Item")
    }

    /** A space settings link opens that space's settings page. */
    @Test
    fun spaceSettingsLinkOpensSpaceSettingsPage() =
        opens("syrino://spaces/156/spaces/12/settings/members", "spaces/12/settings/members", "Events: Settings members")

    /** A new-article link opens the article editor page for that space. */
    @Test
    fun newArticleLinkOpensArticleEditor() =
        opens("syrino://spaces/156/spaces/11/articles/new", "articles/new", "Syrino Community: Articles new")

    /** A new-event link opens the event editor page. */
    @Test
    fun newEventLinkOpensEventEditor() =
        opens("syrino://spaces/156/spaces/11/events/new", "events/new", "Syrino Community: Events new")

    /** The drawer's "Create a space" row opens the add-space page. */
    @Test
    fun drawerCreateSpaceOpensAddSpacePage() = opens(null, "spaces/new", "Syrino Community: Spaces new") {
        it.openDrawer(true)
        StartHarness.settle(it)
        StartHarness.tap(it, "Quick Create Space Navigation Item")
    }

    /** The drawer's "Create a collection" row opens the new-collection page. */
    @Test
    fun drawerCreateCollectionOpensCollectionPage() =
        opens(null, "settings/collections/new", "Syrino Community: Settings collections new") {
            it.openDrawer(true)
            StartHarness.settle(it)
            StartHarness.tap(it, "Quick Create Collection Navigation Item")
        }

    /** A space's invite link opens the space's invite page. */
    @Test
    fun spaceInviteLinkOpensInvitePage() =
        opens("syrino://spaces/156/spaces/11/invite/", "spaces/11/members/invite", "Introductions: Members invite")

    /** The members list's settings icon (a host's) opens the member settings page. */
    @Test
    fun membersSettingsIconOpensMemberSettingsPage() =
        opens(null, "settings/members", "Syrino Community: Settings members") {
            it.openDrawer(true)
            StartHarness.settle(it)
            StartHarness.tap(it, "Members")
            StartHarness.tapIcon(it, R.drawable.settings_24)
        }

    /** The events list's calendar icon opens the network's calendar page. */
    @Test
    fun eventsCalendarIconOpensCalendarPage() =
        opens(null, "events/calendar", "Syrino Community: Events calendar") {
            it.openDrawer(true)
            StartHarness.settle(it)
            StartHarness.tap(it, "Events")
            StartHarness.tapIcon(it, R.drawable.calendar_16)
        }

    /** In a private network the host's invite screen opens the join requests page. */
    @Test
    fun inviteScreenOpensJoinRequestsPage() {
        StartHarness.store().setNetwork("privacy", "private")
        opens("syrino://spaces/156/spaces/156/invite/link", "members/requests", "Syrino Community: Members requests") {
            StartHarness.tap(it, "Requests to join")
        }
        StartHarness.store().setNetwork("privacy", "public")
    }

    /** Past the plan's file storage (the test's own call caps it) a host's upload is refused; the limit dialog opens the billing upgrade page. */
    @Test
    fun storageLimitUpgradeOpensBillingUpgradePage() {
        StartHarness.store().setSetting("asset_storage_cap", 0)
        opens("syrino://spaces/156/spaces/11/posts/new", "settings/billing/upgrade", "Syrino Community: Settings billing upgrade") {
            MediaSteps.tapId(it, R.id.photo_button)
            StartHarness.tap(it, "PHOTO LIBRARY")
            MediaSteps.pickImage(it, "chart.png")
            StartHarness.tap(it, "Host help")
        }
        StartHarness.store().setSetting("asset_storage_cap", null)
    }

    /** A host's settings icon on a pinned section opens its custom page, the section's content tools. */
    @Test
    fun openCustomPage() = opens("syrino://spaces/156/spaces/11/sections/featured", "spaces/11/settings/content-tools/featured",
        "Introductions: Settings content tools featured") { StartHarness.tapIcon(it, R.drawable.settings_24) }

    /** The welcome checklist's settings icon (a host's) opens the network's welcome checklist settings page. */
    @Test
    fun welcomeChecklistSettingsOpensWelcomePage() = opens("syrino://spaces/156/spaces/11/sections/welcome", "settings/content-tools/welcome",
        "Syrino Community: Settings content tools welcome") { StartHarness.tapIcon(it, R.drawable.settings_24) }

    /** A custom menu link to a page outside the network (a file the host put on the file host) opens in the browser, which loads it there. */
    @Test
    fun openExternalPage() {
        val png = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val file = StartHarness.http("POST", "api/v1/assets", "Bearer " + StartHarness.signIn(HOST, HOST_PASSWORD),
            """{"image":"${java.util.Base64.getEncoder().encodeToString(png)}"}""").second!!.asJsonObject["asset_url"].asString
        StartHarness.store().setNetwork("custom_links", listOf(mapOf("id" to 2, "name" to "Venue map", "url" to file)))
        val c = StartHarness.launchSignedIn()
        c.get().openDrawer(true)
        StartHarness.settle(c.get())
        StartHarness.tap(c.get(), "Venue map")
        val browser = org.robolectric.Shadows.shadowOf(c.get()).nextStartedActivity
            ?: org.robolectric.Shadows.shadowOf(c.get().application).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, browser?.action)
        assertEquals(file, browser?.dataString)
        org.junit.Assert.assertArrayEquals(png, java.net.URL(browser!!.dataString).readBytes())
        StartHarness.close(c)
        StartHarness.store().setNetwork("custom_links", emptyList<Any>())
    }

    /** A custom menu link to a page of the network that the app has no screen for (in the form of the network's own page links, with the web session's placeholder) opens that page on the web. */
    @Test
    fun openCustomLinkPage() {
        StartHarness.store().setNetwork("custom_links", listOf(mapOf("id" to 3, "name" to "House rules", "url" to PAGES + "pages/house-rules?muat=\$MUAT\$")))
        opens(null, "pages/house-rules", "Syrino Community: Pages house rules") {
            it.openDrawer(true)
            StartHarness.settle(it)
            StartHarness.tap(it, "House rules")
        }
        StartHarness.store().setNetwork("custom_links", emptyList<Any>())
    }

    /** A space's long About text shows cut short; "See more" opens the whole text on a page of its own. */
    @Test
    fun aboutSeeMoreOpensWholeDescription() {
        val html = (1..45).joinToString("") { "<h3>Week $it</h3><p>What we do in week $it.</p><br>" }
        StartHarness.store().setSpace(11, "description", html)
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/about")
        val activity = controller.get()
        val about = StartHarness.showing<AboutFlexSpaceFragment>(activity)
        assertTrue(StartHarness.screens(activity).toString(), about != null && StartHarness.describe(about.view).none { it.endsWith("week 45.") })
        StartHarness.tap(activity, "SEE MORE →")
        val page = StartHarness.showing<HtmlBreakoutFragment>(activity)
        assertTrue(StartHarness.screens(activity).toString(), page != null && StartHarness.describe(page.view).any { it.endsWith("week 45.") })
        StartHarness.close(controller)
        StartHarness.store().setSpace(11, "description", "Say hello.")
    }
}
