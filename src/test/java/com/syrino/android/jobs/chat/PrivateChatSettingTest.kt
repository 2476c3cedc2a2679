package com.syrino.android.jobs.chat

import com.syrino.android.StartHarness
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A chat job in its own process: it turns Ana's private chat off, which the other chat jobs need on. */
@RunWith(RobolectricTestRunner::class)
class PrivateChatSettingTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    /** Settings → Chat settings, switching private chat off saves it on the member at the stand-in. */
    @Test
    fun turnPrivateChatOff() {
        val controller = StartHarness.launchSignedIn("syrino://spaces/156/app-settings")
        val activity = controller.get()
        StartHarness.tap(activity, "Chat settings")
        assertNotNull(StartHarness.showing<SettingsChatFragment>(activity))
        StartHarness.tap(activity, "Private chat")

        val features = StartHarness.api("GET", "users/me").second!!.asJsonObject.getAsJsonObject("enabled_features")
        assertFalse(features.get("private_chat").asBoolean)
        assertFalse(User.current().isPrivateChatEnabled())
        StartHarness.close(controller)
    }
}
