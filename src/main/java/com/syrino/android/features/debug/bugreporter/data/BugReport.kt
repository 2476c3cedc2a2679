/*
 * Assembles a Jira bug payload from the reporter's input plus app, account and device details. It
 * then gathers the requested attachments and passes the finished report to a callback. Attachments
 * are stored by file name, so adding a second one with the same name replaces the first.
 * Screenshot, logcat and stack trace are attached at once, while the database log arrives through
 * a callback. A pending counter and a delivered flag make the report go out at most once, and
 * never before that log has come in.
 */
package com.syrino.android.features.debug.bugreporter.data

import android.os.Build
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.jira.JiraBugData
import com.syrino.android.data.json.jira.JiraObjectData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.LocaleUtil
import com.syrino.android.presenters.utils.HackUtil

class BugReport private constructor(val data: JiraBugData) {
    private val attachmentsByName = HashMap<String, BugAttachment>()

    fun attachFile(attachment: BugAttachment?): BugReport {
        // A null attachment is skipped; the report is returned either way so calls can be chained.
        attachment?.let { it -> attachmentsByName[it.fileName] = it }
        return this
    }

    /**
     * Copies the map's values on each read, in HashMap order rather than the order they were
     * attached.
     */
    val attachments: List<BugAttachment>
        get() = ArrayList(attachmentsByName.values)

    val attachmentsCount get() = attachmentsByName.size

    companion object {

        fun generate(
            reporterUser: String,
            reporterSquad: String,
            summary: String,
            description: String,
            attachScreenshot: Boolean,
            attachLogs: Boolean,
            attachStack: Boolean,
            onSuccess: MNConsumer<BugReport>
        ) {

            val project = JiraObjectData.asKey(reporterSquad)
            val issueType = JiraObjectData.asName("Bug")
            val component = JiraObjectData.asName("Android")
            val user: JiraUserData = HackUtil.magicCast(JiraUserData.asAccountId(reporterUser))

            val report = BugReport(
                JiraBugData().apply {
                    this.summary = (summary)
                    this.description = (description)
                    this.project = (project)
                    this.issueType = (issueType)
                    this.reporter = (user)
                    this.components.add(component)
                    this.appVersion = (AppUtil.version)
                    this.appBuild = (AppUtil.buildNumber.toString())
                    this.appLocale = (LocaleUtil.getEffectiveLanguageTag())
                    // Null when no non-dialog fragment is current.
                    this.appScreen = (FragmentNavigator.getCurrentFragmentNonDialog()?.fragmentTag)
                    this.appNetwork = (if (Network.hasCurrent()) Network.current().id.toString() else "Not Signed In")
                    this.appUser = (if (User.hasCurrent()) User.current().id.toString() else "Not Signed In")
                    this.deviceOs = (Build.VERSION.RELEASE)
                    this.deviceName = (Build.MODEL)
                    this.deviceLocale = (LocaleUtil.getPhoneLocaleTag())
                    this.appName = (AppUtil.getAppName())
                    this.appIdentifier = (AppUtil.packageName)
                }
            )

            // count holds how many asynchronous attachments are still outstanding; delivered
            // records whether onSuccess has already been called.
            val count = AtomicInteger(0)
            val delivered = AtomicBoolean(false)
            // Delivers the report, only once, when no attachment is still loading
            val finisher = Runnable {
                if (count.get() == 0 && delivered.compareAndSet(false, true)) {
                    onSuccess.accept(report)
                }
            }

            if (attachScreenshot) {
                report.attachFile(BugAttachment.createScreenshot())
            }

            if (attachLogs) {
                report.attachFile(BugAttachment.createLogfile())
                // Counted before the database fetch starts, so the final finisher call cannot
                // deliver without it: with logs on, count is 1, the last finisher run sees 1 and
                // skips, and the callback's decrement to 0 triggers delivery.
                count.incrementAndGet()
                val logCallback = MNConsumer<BugAttachment> { attachment ->
                    report.attachFile(attachment)
                    // If this callback runs before the final finisher call, it delivers the report
                    // itself; the later call sees zero but finds it already delivered.
                    count.decrementAndGet()
                    finisher.run()
                }
                BugAttachment.createLogfileFromDB(logCallback)
            }

            if (attachStack) {
                report.attachFile(BugAttachment.createStackTrace())
            }

            // Delivers right away when nothing is outstanding, as when attachLogs is false.
            finisher.run()
        }
    }
}
