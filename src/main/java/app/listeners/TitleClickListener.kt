/*
 * Runs the action on click; kind 0 needs a non-null action and throws NullPointerException
 * otherwise, while other kinds skip a null action.
 */
package app.listeners

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallView

class TitleClickListener(private val kind: Int, private val action: MNAction?): View.OnClickListener {
 override fun onClick(view: View?) {
  when(kind) {
   0 -> with(action!!) {
    run()
   }
   else -> with(action) {
    this?.run()
   }
  }
 }
}
