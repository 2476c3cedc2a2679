package com.syrino.android.jobs.onboarding

import android.Manifest
import com.syrino.android.R
import com.syrino.android.StartHarness
import com.syrino.android.features.camera.screens.CameraFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.jobs.media.MediaSteps
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A new member adds a profile photo from the library at the onboarding photo step, then deletes it there. */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotoJobTest {

    companion object {
        @JvmField @ClassRule val backend = StartHarness.backend()
    }

    @Test
    fun addProfilePhotoFromLibrary() {
        val controller = StartHarness.launch()
        val activity = controller.get()
        OnboardingSteps.signUp(activity, "Rosa", "Lind", "rosa@syrino.test", "garden-path-42")
        assertNotNull(StartHarness.screens(activity).toString(), StartHarness.showing<ExternalProfilePhotoFragment>(activity))
        // The member allows the camera on the system's prompt.
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        StartHarness.tap(activity, "Add profile photo")
        assertNotNull(StartHarness.screens(activity).toString(), StartHarness.showing<CameraFragment>(activity))
        MediaSteps.tapId(activity, R.id.picker_button)
        MediaSteps.pickImage(activity, "rosa.png")
        StartHarness.tap(activity, "OKAY")
        val member = StartHarness.store().member("rosa@syrino.test")!!
        val avatar = StartHarness.store().assets().singleOrNull { it.get("asset_url").asString == member.get("avatar_url")?.asString }
        assertNotNull(StartHarness.store().assets().toString() + member, avatar)
        assertNotNull(StartHarness.showing<ExternalProfilePhotoFragment>(activity))
        // She changes her mind and deletes it again: the stand-in drops it, and the button offers to add one.
        StartHarness.tap(activity, "Delete profile photo")
        assertNull(StartHarness.store().member("rosa@syrino.test")!!.get("avatar_url"))
        assertTrue(StartHarness.allTexts(activity).toString(), "Add profile photo" in StartHarness.allTexts(activity))
        StartHarness.close(controller)
    }
}
