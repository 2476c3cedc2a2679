package com.syrino.android.jobs.chat

import android.view.View
import com.syrino.android.StartHarness
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Chat job 2.D-7, in its own process: it turns Ana's private chat off, which the other chat jobs need on. */
@RunWith(RobolectricTestRunner::class)
class PrivateChatSettingTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = StartHarness.startBackend()
        @JvmStatic @AfterClass fun stopBackend() = StartHarness.stopBackend()
    }

    /** 2.D-7: switching private chat off in Settings → Chat saves it on the member at the stand-in. */
    @Test
    fun turnPrivateChatOff() {
        val controller = StartHarness.launchSignedIn()
        SettingsChatFragment().show()
        StartHarness.settle(controller.get())
        val screen = StartHarness.visibleFragments(controller.get()).filterIsInstance<SettingsChatFragment>().single().requireView()
        var toggle: View? = StandIn.viewWithText(screen, "Private chat")!!
        while (toggle != null && !toggle.isClickable) toggle = toggle.parent as? View
        toggle!!.performClick()
        StartHarness.settle(controller.get())

        val features = StandIn.get("users/me").asJsonObject.getAsJsonObject("enabled_features")
        assertFalse(features.get("private_chat").asBoolean)
        assertFalse(User.current().isPrivateChatEnabled())
        StartHarness.close(controller)
    }
}
