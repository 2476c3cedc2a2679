/*
 * Handles the video dialog's dismissal for MediaActivity. It stores the playhead as the source's
 * next cue, then delivers the video status in one of two ways. If a usable result request id and a
 * status both exist, it goes through MBFragment.postOrUpdateResult. Otherwise it goes out as a
 * RESULT_OK extra. Finally it calls onBackPressed, but only while the app is in the foreground.
 */
package com.syrino.android.contexts

import android.app.Activity
import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.fragments.MBFragment

class VideoDialogDismissListener(
  val videoDialog: VideoDialog,
  val mediaActivity: MediaActivity
) : OnDialogDismissListener {

  override fun onDismiss(intent: Intent?) {
    if (videoDialog.hasVideoStatus()) {
      // Update the Cue for next time
      mediaActivity.videoSource?.cueTo = videoDialog.videoStatus.playhead
    }

    val videoStatus = if(videoDialog.hasVideoStatus()) videoDialog.videoStatus else null
    // This is null when resultRequestId is null, fails isNotBlankOrNull, or there is no status. An
    // id with no status still falls through to setResult with a null extra.
    val prematureResultHandler = mediaActivity.resultRequestId?.let { resultId ->
      if(resultId.isNotBlankOrNull() && videoStatus != null) resultId
      else null
    }

    if(prematureResultHandler != null) {
      MBFragment.postOrUpdateResult(prematureResultHandler, videoStatus)
    } else {
      mediaActivity.setResult(Activity.RESULT_OK, Intent().putExtra("result_status", videoStatus))
    }

    if(MBApplication.isForeground) mediaActivity.onBackPressed()
  }
}
