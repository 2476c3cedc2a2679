/*
 * Talks to the bug tracker's REST service: it files a bug report with its attachments and fetches
 * project and user lists. Each request carries a Basic auth header built from the configured email
 * and key. Each call goes through Command.send with the caller's SubscriptionHandler and reports
 * through the onSuccess or onError consumer. Filing a bug hands a fresh counter and the attachment
 * count to the attachment uploader and the counting consumer. The filingBug flag is only set and
 * read through markFilingBug and isFilingBug.
 */
package com.syrino.android.features.debug.bugreporter

import android.util.Base64
import app.callbacks7.AttachmentCountingConsumer
import app.callbacks7.JiraAttachmentUploader
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.util.concurrent.atomic.AtomicInteger

object JiraFiler
{
    private val jiraProjectFilters = arrayOf("live")

    const val HOST = "atlassian.net"

    private var filingBug = false

    internal fun buildBasicAuthHeader() : String
    {
        // Encodes "email:key" as UTF-8 and then Base64 without line breaks, since a wrapped value
        // would split the header; for example "a:b" becomes "Basic YTpi".
        return String.format("Basic %s", Base64.encodeToString(String.format("%s:%s", AppConfig.getJiraAuthEmail(), AppConfig.getJiraAuthKey()).toByteArray(Charsets.UTF_8), Base64.NO_WRAP))
    }

    /** The bug tracker's service, at the address the bug_tracker_url setting gives. */
    private fun trackerService() =
        CommandExecutor.getDynamicCommandService(MBApplication.getContext().getString(R.string.bug_tracker_url), true)

    @JvmStatic
    fun fileBug(handler : SubscriptionHandler, bugReport : BugReport, onSuccess : MNConsumer<JiraObjectData?>, onError : MNConsumer<CommandError?>)
    {
        val jiraService = trackerService()

        val attachmentsCount = bugReport.attachmentsCount
        // Starts at zero and is given to the counting consumer together with attachmentsCount.
        val completionCount = AtomicInteger()
        // The uploader and counter take untyped consumers; they only ever pass a JiraObjectData on.
        @Suppress("UNCHECKED_CAST")
        val untypedSuccess = onSuccess as MNConsumer<Any?>
        val subSuccess : AttachmentCountingConsumer = AttachmentCountingConsumer(completionCount, attachmentsCount, untypedSuccess)

        val command = Command<JiraObjectData>()
        command.send(
                handler,
                jiraService.jiraFileBug(buildBasicAuthHeader(), "application/json", "application/json", HackUtil.createMap("fields", bugReport.data)),
                JiraAttachmentUploader(attachmentsCount, untypedSuccess, bugReport, handler, subSuccess),
                onError)
    }

    @JvmStatic
    fun getProjectsList(handler : SubscriptionHandler, onSuccess : MNConsumer<JiraProjectListData?>, onError : MNConsumer<CommandError?>) {
        val jiraService = trackerService()

        val command = Command<JiraProjectListData>()
        command.send(
                handler,
                jiraService.jiraGetProjects(buildBasicAuthHeader(), "application/json", jiraProjectFilters),
                { jiraObjList : JiraProjectListData ->
                        MNCallback.safeInvoke(onSuccess, HackUtil.magicCast(jiraObjList))
                }, onError)
    }

    @JvmStatic
    fun getUserList(handler : SubscriptionHandler, onSuccess : MNConsumer<List<JiraUserData>?>, onError : MNConsumer<CommandError?>) {
        val jiraService = trackerService()

        val command = Command<List<JiraUserData>>()
        command.send(
                handler,
                jiraService.jiraGetUsers(buildBasicAuthHeader(), "application/json", "MN", " ", 999),
                { jiraObjList : List<JiraUserData> ->
                    MNCallback.safeInvoke(onSuccess, HackUtil.magicCast(jiraObjList))
                }, onError)
    }

    // Reflects only what markFilingBug last set; fileBug never changes it.
    @JvmStatic
    val isFilingBug: Boolean
        get() = filingBug

    @JvmStatic
    fun markFilingBug(filing :Boolean)
    {
        filingBug = filing
    }
}
