/*
 * Form for filing a bug to Jira: a title, four description sections, a chosen reporter user and
 * squad, and checkboxes for screenshot, logs and stack trace. Creating the view restores the last
 * user and squad from shared preferences. It also requests the user and project lists, each once
 * per fragment instance, behind a loading dialog. Submit stays disabled until user, squad and
 * title are all non-blank; pressing it builds a BugReport, whose callback hands it to
 * JiraFiler.fileBug. Success dismisses the parent dialog; an error only closes the loading dialog.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserData
import com.syrino.android.databinding.BugReportFragmentBinding
import com.syrino.android.extensions.get
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment

import org.apache.commons.lang3.StringUtils

class BugReporterFragment :
    MBFragment(),
    DisableSpaceContext {

    internal lateinit var binding: BugReportFragmentBinding

    /**
     * These request flags stop a recreated view from fetching the lists again; they are set before
     * the request, so a failed load is not retried by this instance.
     */
    internal var usersRequested = false

    internal var projectsRequested = false

    internal var squadsRequested = false
    /** Set while a report is being filed. */
    internal var isSending = false

    /**
     * Jira account id used as the reporter; blank until restored from preferences or picked, and
     * checked by updateSubmitEnabled.
     */
    internal var jiraUser: String = ""

    internal var jiraUserFriendly: String = ""

    /**
     * These defaults are replaced in onCreateView by the saved preference values before any submit
     * can use them.
     */
    internal var jiraSquad: String = "MN"

    internal var jiraSquadFriendly: String = "Example Company"

    internal var users: List<JiraUserData> = mutableListOf()

    internal var projects: JiraProjectListData = JiraProjectListData()

    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * Null when not nested in an MBDialog, in which case the back and dismiss calls do nothing.
     */
    internal val parentDialog: MBDialog? by lazy { parentFragment as? MBDialog }

    override fun isViewAvailable(): Boolean = isResumed

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.bug_report_fragment, container, false)
        binding = BugReportFragmentBinding.bind(rootView)

        // Submit is set up disabled; updateSubmitEnabled is what turns it on.
        titleComponent
            .model
            .setColorStyle(TitleColorStyle.DEFAULT_DEBUG)
            .setPrimaryLeftAsBack { parentDialog?.dismiss(); true }
            .setTitle(R.string.report_an_issue)
            .setPrimaryRightTextButton(R.string.report) { onSubmitClicked() }
            .togglePrimaryRightEnabled(false)
        titleComponent
            .attachToFragment(this, binding.topBarLayout.root)
            .renderAndPopulate()

        binding.apply {
            titleEditText.addAfterTextChangedWatcher { updateSubmitEnabled() }
            userButton.setOnClickListener { onUserClicked() }
            squadButton.setOnClickListener { onSquadClicked() }
        }

        AppModel.getInstance().screenShot?.let {
            binding.screenshotImageView.setImageBitmap(it)
        }

        jiraUser = SharedPrefUtil.getString("pref_jira_user")
        jiraUserFriendly = SharedPrefUtil.getString("pref_jira_user_friendly")
        // The saved name is shown only when both id and friendly name are non-blank; otherwise the
        // prompt text appears, though jiraUser keeps whatever was stored.
        if (StringUtils.isNoneBlank(jiraUser, jiraUserFriendly)) {
            binding.userButton.setText(jiraUserFriendly)
        } else {
            binding.userButton.setText(R.string.bug_report_user_prompt)
        }

        jiraSquad = SharedPrefUtil.getString("pref_jira_squad")
        jiraSquadFriendly = SharedPrefUtil.getString("pref_jira_squad_friendly")
        if (StringUtils.isNoneBlank(jiraSquad, jiraSquadFriendly)) {
            binding.squadButton.setText(jiraSquadFriendly)
        } else {
            binding.squadButton.setText(R.string.bug_report_squad_prompt)
        }

        if (!usersRequested) {
            usersRequested = true
            LoadingDialog.showDark()
            JiraFiler.getUserList(
                this,
                { onUserListLoaded(it.orEmpty()) },
                { onError() }
            )
        }

        if (!projectsRequested) {
            projectsRequested = true
            LoadingDialog.showDark()
            JiraFiler.getProjectsList(
                this,
                { onProjectListLoaded(it ?: JiraProjectListData()) },
                { onError() }
            )
        }

        return rootView
    }

    /** Any edit of the form re-checks whether it can be submitted. */
    internal fun onInputChanged() = updateSubmitEnabled()

    internal fun updateSubmitEnabled() {
        // Enabled only when jiraUser, jiraSquad and the title field are all non-blank; each picker
        // selection and each title edit re-runs this.
        titleComponent.model.togglePrimaryRightEnabled(
            jiraUser.isNotBlank() && jiraSquad.isNotBlank() && binding.titleEditText.isNotBlank()
        ).markDirty()
    }

    private fun onSubmitClicked() {
        // The loading dialog stays up through attachment gathering and filing, until onBugFiled or
        // onError closes it.
        LoadingDialog.showDark()
        BugReport.generate(
            jiraUser,
            jiraSquad,
            binding.titleEditText.getTrimmedText(),
            buildDescription(),
            binding.screenshotCheckbox.isChecked,
            binding.logfileCheckbox.isChecked,
            binding.stacktraceCheckbox.isChecked,
            { report -> JiraFiler.fileBug(this, report, { onBugFiled() }, { onError() }) }
        )
    }

    private fun onUserClicked() {
        JiraUserPickerDialog(
            users,
            ::onUserSelected
        ).show(childFragmentManager)
    }

    private fun onSquadClicked() {
        JiraSquadPickerDialog(projects, ::onSquadSelected).show(childFragmentManager)
    }

    private fun onUserListLoaded(requestedUsers: List<JiraUserData>) {
        users = requestedUsers
        LoadingDialog.close()
    }

    /**
     * Saved to preferences so the next opening of the form restores this user.
     */
    private fun onUserSelected(user: JiraUserData) {
        jiraUser = user.accountId
        jiraUserFriendly = user.name
        SharedPrefUtil.apply {
            putString("pref_jira_user", jiraUser)
            putString("pref_jira_user_friendly", jiraUserFriendly)
        }
        binding.userButton.setText(jiraUserFriendly)
        updateSubmitEnabled()
    }

    internal fun onProjectListLoaded(requestedProjects: JiraProjectListData) {
        projects = requestedProjects
        LoadingDialog.close()
    }

    private fun onSquadSelected(squad: String, title: String) {
        jiraSquad = squad
        jiraSquadFriendly = title
        SharedPrefUtil.apply {
            putString("pref_jira_squad", jiraSquad)
            putString("pref_jira_squad_friendly", jiraSquadFriendly)
        }
        binding.squadButton.setText(jiraSquadFriendly)
        updateSubmitEnabled()
    }

    private fun onBugFiled() {
        LoadingDialog.close()
        parentDialog?.dismiss()
    }

    /**
     * Only the loading dialog is closed; the form keeps its input so it can be submitted again.
     */
    internal fun onError() {
        LoadingDialog.close()
    }

    /**
     * Builds the description as the free text followed by Steps, Expected and Actual sections,
     * each under an asterisk-wrapped heading and each ending in a blank line. A blank field
     * becomes the TBD string, so empty steps give the steps heading, a newline, the TBD text, then
     * two newlines.
     */
    internal fun buildDescription(): String {
        return buildString {
            append(binding.descriptionEditText.getTrimmedText().getIfNotBlank(R.string.bug_report_tbd.get(this@BugReporterFragment)))
            append("\n")
            append("\n")

            append("*${R.string.bug_report_steps.get(this@BugReporterFragment)}:*")
            append("\n")
            append(binding.stepsEditText.getTrimmedText().getIfNotBlank(R.string.bug_report_tbd.get(this@BugReporterFragment)))
            append("\n")
            append("\n")

            append("*${R.string.bug_report_expected.get(this@BugReporterFragment)}:*")
            append("\n")
            append(binding.expectedResultsEditText.getTrimmedText().getIfNotBlank(R.string.bug_report_tbd.get(this@BugReporterFragment)))
            append("\n")
            append("\n")

            append("*${R.string.bug_report_actual.get(this@BugReporterFragment)}:*")
            append("\n")
            append(binding.actualResultsEditText.getTrimmedText().getIfNotBlank(R.string.bug_report_tbd.get(this@BugReporterFragment)))
            append("\n")
            append("\n")
        }
    }

    companion object
}
