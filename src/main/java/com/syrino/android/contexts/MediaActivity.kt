/*
 * Shows a single video in a MainActivity variant with realtime and custom back handling turned
 * off. onCreate reads the video source, its observers and a result request id from the intent
 * extras, then fills the container with a black blank fragment. Each onResume opens a VideoDialog
 * for that source, and each onPause dismisses it, so returning to the activity reopens the video.
 * The activity registers itself as MBApplication.mainActivity, which makes
 * MBApplication.isSecondaryActivityActive true while it is current.
 */
package com.syrino.android.contexts

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.VideoObserver
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.fragments.constants.ScreenContext
import com.syrino.android.ui.screens.BlankFragment

class MediaActivity : MainActivity() {

  override val hasRealtime: Boolean
    get() = false

  override val screenContext: ScreenContext
    get() = ScreenContext.MEDIA

  override val isOverriddenBackPress: Boolean
    get() = false

  override fun isViewAvailable(): Boolean = true

  private var videoDialog : VideoDialog? = null

  internal var videoSource: VideoSource? = null
  internal var resultRequestId: String? = null
  private var observers: ArrayList<VideoObserver> = arrayListOf()


  override fun onCreateImplementation(savedInstanceState: Bundle?) {
    setContentView(R.layout.activity_media)

    // Registered before the rest of setup so app-wide code that reads MBApplication.mainActivity
    // targets this activity.
    MBApplication.mainActivity = this

    initializeGoogleApiClient()

    videoSource = intent.extras?.getSerializable("argument_source") as VideoSource?
    observers = intent.extras?.getSerializable("argument_observers") as ArrayList<VideoObserver>
    resultRequestId = intent.extras?.getString("result_request_id")

    // The fragment only provides a black background; the video itself is shown by the dialog
    // opened in onResume.
    val fragment = BlankFragment.createBlack()
    supportFragmentManager.beginTransaction()
      .add(R.id.activity_fragment_container, fragment)
      .commit()
  }

  override fun onStartImplementation() {

  }

  override fun onResumeImplementation() {
    // Re-registered on every resume because another activity may have replaced the shared
    // reference in the meantime.
    MBApplication.mainActivity = this

    // If openVideo returns null, no listener is attached and videoDialog stays null. Otherwise the
    // dismiss listener receives both the dialog and this activity.
    videoDialog = VideoDialog.openVideo(videoSource, observers)?.apply {
      addOnDismissListener(VideoDialogDismissListener(this, this@MediaActivity))
    }
  }

  override fun onPauseImplementation() {
    // Runs on every pause; onResume opens a fresh dialog afterwards.
    videoDialog?.dismiss()
  }

  override fun onStopImplementation() {

  }
}
