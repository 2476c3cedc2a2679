/*
 * Builds a single-choice list dialog with one row for each given project. Each row is labelled
 * with the project's name, or with an empty string when the name is null.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.R
import com.syrino.android.data.json.jira.JiraProjectListData

/**
 * Lists the Jira projects (squads) by name; picking one hands its key and name to onSquadSelected
 * and closes the list.
 */
class JiraSquadPickerDialog(
    private val projects: JiraProjectListData,
    private val onSquadSelected: (String, String) -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.bug_report_squad_prompt)
            .setItems(projects.projects.map { it.name.orEmpty() }.toTypedArray()) { _, which ->
                val project = projects.projects[which]
                // The row index selects from the same list the labels came from, so the rows and
                // the projects stay aligned. A null key or name reaches the callback as an empty
                // string.
                onSquadSelected(project.key.orEmpty(), project.name.orEmpty())
            }
            .create()

    /**
     * Shown under a fixed tag.
     */
    fun show(manager: FragmentManager) = show(manager, "JiraSquadPickerDialog")
}
