/*
 * Counts finished callbacks in a shared AtomicInteger and hands the Jira object to onSuccess once
 * the count reaches totalCount.
 */
package app.callbacks7

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.jira.JiraObjectData
import java.io.Serializable
import java.util.concurrent.atomic.AtomicInteger

class AttachmentCountingConsumer(val completedCount: AtomicInteger, val totalCount: Int, val onSuccess: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        val jiraObject = value as JiraObjectData
        // Report success once every attachment has finished
        if (completedCount.incrementAndGet() >= totalCount) {
            MNCallback.safeInvoke(onSuccess, jiraObject)
        }
    }
}
