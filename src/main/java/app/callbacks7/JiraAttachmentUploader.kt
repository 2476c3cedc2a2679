/*
 * When given a created Jira issue, uploads each bug report attachment to it as a multipart "file"
 * part. Success and failure of every upload both go to resultHandler, which counts completions and
 * calls its own success consumer at the end. With no attachments, onSuccess is called at once with
 * the issue.
 */
package app.callbacks7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class JiraAttachmentUploader(val attachmentCount: Int,val onSuccess: MNConsumer<Any?>, val bugReport: BugReport, val handler: SubscriptionHandler, val resultHandler: AttachmentCountingConsumer) : MNConsumer<Any?>, Serializable {
  override fun acceptThrows(value: Any?) {
    val jiraObj = value as JiraObjectData
    val jiraIssue: JiraObjectData = HackUtil.magicCast(jiraObj)
    // A count of zero or less skips the upload loop entirely.
    if (attachmentCount <= 0) {
      MNCallback.safeInvoke(onSuccess, jiraIssue)
    } else {
      for (attachment in bugReport.attachments) {
        val key = jiraIssue.key
        // The upload response is ignored, and the original issue is passed on instead.
        val onUploaded = MNConsumer<JiraObjectData> { MNCallback.safeInvoke(resultHandler, jiraIssue) }
        // A failed upload still counts towards completion
        val onFailed = ConsumerDispatcher(0, resultHandler, jiraIssue)
        // A service is built for each attachment from the bug tracker URL resource.
        val service = CommandExecutor.getDynamicCommandService(MBApplication.getContext().getString(R.string.bug_tracker_url), true)
        // The whole byte array is sent, from offset 0 to its size. An unparsable mime type gives a
        // null media type.
        val body = attachment.fileData.toRequestBody(attachment.mimeType.toMediaTypeOrNull(), 0, attachment.fileData.size)
        val part = MultipartBody.Part.createFormData("file", attachment.fileName, body)
        // The issue must carry a key, because the !! throws otherwise.
        Command<JiraObjectData>().send(handler,
          service.jiraUploadFile(JiraFiler.buildBasicAuthHeader(), "nocheck", key!!, part),
          onUploaded, onFailed)
      }
    }
  }
}
