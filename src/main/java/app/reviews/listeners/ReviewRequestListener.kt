/*
 * Handles the result of requesting review info from the Play Core ReviewManager: on success it
 * launches the review flow on the stored activity and attaches a ReviewFlowListener; on failure it
 * only logs.
 */
package app.reviews.listeners

import android.app.Activity
import app.crypto.cmc.ReviewFlowListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import timber.log.Timber

class ReviewRequestListener(@JvmField val reviewManager: ReviewManager, @JvmField val activity: Activity) :
  OnCompleteListener<ReviewInfo> {

  override fun onComplete(task: Task<ReviewInfo>) {
    if (task.isSuccessful) {
      reviewManager.launchReviewFlow(activity, task.result)
        .addOnCompleteListener(ReviewFlowListener())
    } else {
      val e = task.exception
      // Only ReviewException carries an error code; other failures log it as null.
      val errorCode = if (e is ReviewException) {
        e.errorCode
      } else {
        null
      }
      Timber.d("Failed to request review flow, error code $errorCode, exception: ${task.exception}")
    }
  }
}
