package com.syrino.android.jobs.invite

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.syrino.android.StartHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Invites and referral links (census §2.K). */
@RunWith(RobolectricTestRunner::class)
class InviteJobsTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
        const val HOST = "host@syrino.test"
        const val HOST_PASSWORD = "host-pass-1"
    }

    /** §2.K-1: the host opens the invite screen and copies the referral link the stand-in hands out. */
    @Test
    fun inviteByCopiedLink() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        assertEquals("InviteFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val link = StartHarness.api("GET", "spaces/156/referral_link").second!!.asJsonObject.get("referral_link").asString
        StartHarness.tap(a, "Copy link")
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        assertEquals(link, clip?.getItemAt(0)?.text?.toString())
        StartHarness.close(c)
    }

    /** §2.K-1 rule: a member without invite rights gets no Invite entry in Settings. */
    @Test
    fun memberWithoutInviteRightsHasNoInviteEntry() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/app-settings")
        val a = c.get()
        assertEquals("SettingsRootFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        assertFalse(StartHarness.screens(a).values.flatten().contains("Invite"))
        StartHarness.close(c)
    }

    /** §2.K-4: the share link of a space opens the system share sheet with the member's referral link. */
    @Test
    fun shareSpaceLink() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/11/share")
        val a = c.get()
        val link = StartHarness.api("GET", "spaces/11/referral_link").second!!.asJsonObject.get("referral_link").asString
        val chooser = generateSequence { shadowOf(a).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
        StartHarness.close(c)
    }

    /** §2.K-2: the ambassador link opens the programme with its levels and rewards, as the network offers them. */
    @Test
    fun ambassadorLevels() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/ambassador")
        val a = c.get()
        assertEquals("InviteFragment", StartHarness.visibleFragments(a).last().javaClass.simpleName)
        val shown = StartHarness.screens(a).values.flatten()
        assertTrue(shown.toString(), shown.any { it.contains("Bronze") })
        StartHarness.close(c)
    }

    /** §2.K-3: a member Ana referred has joined; the invite-accepted link shows who joined. */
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

    /** §2.K-1: the host invites by text message; the messaging app gets the referral link. */
    @Test
    fun inviteByTextMessage() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        val link = StartHarness.api("GET", "spaces/156/referral_link").second!!.asJsonObject.get("referral_link").asString
        org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage("sms.app")
        StartHarness.tap(a, "Text message")
        val sms = generateSequence { shadowOf(a.application).nextStartedActivity }.first { it.action == Intent.ACTION_SENDTO }
        assertEquals("sms", sms.data?.scheme)
        assertTrue(sms.getStringExtra("sms_body")!!.contains(link))
        StartHarness.close(c)
    }

    /** §2.K-1: the host invites by email; the mail app gets the invitation with the referral link. */
    @Test
    fun inviteByEmail() {
        val c = StartHarness.launchSignedIn("syrino://spaces/156/spaces/156/invite/link", HOST, HOST_PASSWORD)
        val a = c.get()
        val link = StartHarness.api("GET", "spaces/156/referral_link").second!!.asJsonObject.get("referral_link").asString
        val mailApp = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } }
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, android.net.Uri.parse("mailto:")), mailApp)
        StartHarness.tap(a, "Email")
        val mail = generateSequence { shadowOf(a.application).nextStartedActivity }.first { it.action == Intent.ACTION_SENDTO }
        assertEquals("mailto", mail.data?.scheme)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains(link))
        StartHarness.close(c)
    }
}
