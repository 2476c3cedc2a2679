/*
 * Builds a single-choice list dialog with one row for each given user, labelled by the user's
 * name.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.R
import com.syrino.android.data.json.jira.JiraUserData

/**
 * Lists the Jira users by display name; picking one hands it to onUserSelected and closes the
 * list.
 */
class JiraUserPickerDialog(
    private val users: List<JiraUserData>,
    private val onUserSelected: (JiraUserData) -> Unit
) : DialogFragment() {

    /**
     * The tapped index maps back into users, the list the labels were built from, so the callback
     * receives the user object itself.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.bug_report_user_prompt)
            .setItems(users.map { it.name }.toTypedArray()) { _, which ->
                onUserSelected(users[which])
            }
            .create()

    /**
     * Shown under a fixed tag.
     */
    fun show(manager: FragmentManager) = show(manager, "JiraUserPickerDialog")
}
