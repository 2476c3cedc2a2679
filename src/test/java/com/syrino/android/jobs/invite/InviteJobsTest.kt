package com.syrino.android.jobs.invite

import android.Manifest
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.Data
import com.syrino.android.StartHarness
import com.syrino.android.jobs.webui.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Invites and referral links. */
@RunWith(RobolectricTestRunner::class)
class InviteJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val HOST = "host@syrino.test"
        const val HOST_PASSWORD = "host-pass-1"
    }

    /** The host opens the invite screen and copies the referral link the stand-in hands out. */
    @Test
    fun inviteByCopiedLink() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        assertEquals("InviteFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val link = referralLink(156)
        StartHarness.tap(a, "Copy link")
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(link, clip?.getItemAt(0)?.text?.toString())
        StartHarness.close(c)
    }

    /** A member without invite rights gets no Invite entry in Settings. */
    @Test
    fun memberWithoutInviteRightsHasNoInviteEntry() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings")
        val a = c.get()
        assertEquals("SettingsRootFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        assertFalse(StartHarness.screens(a).values.flatten().contains("Invite"))
        StartHarness.close(c)
    }

    /** The share link of a space opens the system share sheet with the member's referral link. */
    @Test
    fun shareSpaceLink() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/share")
        val a = c.get()
        val link = referralLink(11)
        val chooser = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
        StartHarness.close(c)
    }

    /** The ambassador link opens the programme with its levels and rewards, as the network offers them: Cai, with three referrals, holds Bronze and needs two more for Silver. */
    @Test
    fun ambassadorLevels() {
        for (name in listOf("ria", "rob", "rue")) StartHarness.store().setReferredBy(StartHarness.newMember(name), 4)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/ambassador", "cai@syrino.test", "cai-pass-1")
        val a = c.get()
        assertEquals("InviteFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val shown = StartHarness.screens(a).values.flatten()
        assertTrue(shown.toString(), "Bronze" in shown && "2 more referrals to reach Silver" in shown && "[link] Refer 2 more members to reach Silver" in shown)
        assertEquals(3, StartHarness.api("GET", "users/me").second!!.asJsonObject["referral_count"].asInt)
        StartHarness.close(c)
    }

    /** Cai opens his Bronze level's page from the ambassador link and copies his invite link there. */
    @Test
    fun copyLinkOnLevelPage() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/ambassador?level_id=801", "cai@syrino.test", "cai-pass-1")
        val a = c.get()
        assertEquals("LevelDetailFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val link = referralLink(156)
        StartHarness.tap(a, "Copy link")
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(link, clip?.getItemAt(0)?.text?.toString())
        StartHarness.close(c)
    }

    /** A member Ana referred has joined; the invite-accepted link shows who joined. */
    @Test
    fun referredMemberJoined() {
        StartHarness.store().setReferredBy(StartHarness.newMember("dora"), 2)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite-accepted")
        val a = c.get()
        assertEquals("ReferredUserJoinedFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val shown = StartHarness.screens(a).values.flatten()
        assertTrue(shown.toString(), shown.any { it.contains("Dora") })
        StartHarness.close(c)
    }

    /** The host invites by text message; the messaging app gets the referral link. */
    @Test
    fun inviteByTextMessage() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        val link = referralLink(156)
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("sms.app")
        StartHarness.tap(a, "Text message")
        val sms = sentTo(a)
        assertEquals("sms", sms.data?.scheme)
        assertTrue(sms.getStringExtra("sms_body")!!.contains(link))
        StartHarness.close(c)
    }

    /** The host invites by email; the mail app gets the invitation with the referral link. */
    @Test
    fun inviteByEmail() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        val link = referralLink(156)
        val mailApp = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mailApp)
        StartHarness.tap(a, "Email")
        val mail = sentTo(a)
        assertEquals("mailto", mail.data?.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
        StartHarness.close(c)
    }

    /** The host invites from the phone's contacts: after the import notice and the contacts permission, each contact is listed, and a friend's Invite opens a text message to her number with the referral link. */
    @Test
    fun inviteFromPhoneContacts() {
        Robolectric.buildContentProvider(PhoneContacts::class.java).create(ProviderInfo().apply { authority = ContactsContract.AUTHORITY })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        val link = referralLink(156)
        StartHarness.tap(a, "Contacts")
        StartHarness.tap(a, "Okay")
        assertEquals("InviteContactsFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val shown = StartHarness.describe(StartHarness.visibleFragments(a).last().view)
        assertTrue(shown.toString(), shown.containsAll(listOf("Yann Yilmaz", "Zoe Zimmer", "+1 555 0102")))
        StartHarness.tap(a, "Zoe Zimmer")
        val sms = sentTo(a)
        assertEquals("smsto:+1 555 0101", sms.data.toString())
        assertTrue(sms.getStringExtra("sms_body")!!.contains(link))
        StartHarness.close(c)
    }

    /** The host of Introductions invites to it from its menu by @mention, on the space's invite page of the web UI. */
    @Test
    fun inviteByMention() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11", HOST, HOST_PASSWORD)
        val a = c.get()
        openSpaceMenu(a)
        StartHarness.tap(a, if (StartHarness.roots(a).flatMap { StartHarness.describe(it) }.any { it.endsWith("INVITE") }) "INVITE" else "Invite")
        StartHarness.tap(a, "@mention")
        val (url, page) = WebPages.shown(a)
        assertTrue(url, url.contains("/156/spaces/11/members/invite?") && url.contains("invite-prompt-header-title"))
        assertTrue(page, "Introductions: Members invite" in page && "Signed in as Hana Host" in page)
        StartHarness.close(c)
    }

    /** Taps the more icon of the open space's title bar (the one of the more icons on screen that opens the space's menu). */
    /** The referral link that the stand-in hands Ana's own call for space [spaceId]. */
    private fun referralLink(spaceId: Long): String =
        StartHarness.api("GET", "spaces/$spaceId/referral_link").second!!.asJsonObject.get("referral_link").asString

    /** The message (text or mail) that the app handed to the messaging app. */
    private fun sentTo(a: androidx.fragment.app.FragmentActivity): Intent =
        generateSequence { shadowOf(a.application).nextStartedActivity }.first { it.action == Intent.ACTION_SENDTO }

    private fun openSpaceMenu(a: androidx.fragment.app.FragmentActivity) {
        val icons = ArrayList<android.view.View>()
        fun walk(v: android.view.View) {
            if (v.visibility != android.view.View.VISIBLE) return
            if (v is android.widget.ImageView && v.drawable?.let { shadowOf(it).createdFromResId } == com.syrino.android.R.drawable.more_24) icons.add(v)
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        StartHarness.roots(a).forEach { walk(it) }
        for (icon in icons) {
            var target = icon
            while (!target.isClickable && target.parent is android.view.View) target = target.parent as android.view.View
            StartHarness.click(target)
            StartHarness.settle(a)
            if (StartHarness.roots(a).flatMap { StartHarness.describe(it) }.any { it.endsWith("See details", ignoreCase = true) }) return
        }
        error("no more icon opens the space's menu: " + StartHarness.allTexts(a))
    }

    /** The phone's contacts (its contacts provider, a device host): two friends' phone numbers as ContactsContract.Data rows. */
    class PhoneContacts : ContentProvider() {
        private val rows = listOf(
            mapOf(Data.CONTACT_ID to 1L, Data.DISPLAY_NAME to "Zoe Zimmer", Phone.NUMBER to "+1 555 0101", Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE),
            mapOf(Data.CONTACT_ID to 2L, Data.DISPLAY_NAME to "Yann Yilmaz", Phone.NUMBER to "+1 555 0102", Data.MIMETYPE to Phone.CONTENT_ITEM_TYPE),
        )
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? {
            if (uri != Data.CONTENT_URI) return null
            val columns = projection ?: rows[0].keys.toTypedArray()
            return MatrixCursor(columns).apply { rows.forEach { r -> addRow(columns.map { r[it] }) } }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
