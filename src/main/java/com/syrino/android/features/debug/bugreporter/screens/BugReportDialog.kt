/*
 * Dialog that pages between the bug-report form and the log viewer. Stopping it clears the filing
 * flag in JiraFiler and hides the keyboard. Destroying it drops the screenshot held by AppModel,
 * after which BugAttachment.createScreenshot returns an empty attachment until a new one is
 * stored.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.BugReportDialogBinding
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.legacy.AppModel
import com.syrino.android.ui.dialogs.MBDialog

class BugReportDialog : MBDialog() {

    override fun onCreateView(inflater: LayoutInflater,
                               container: ViewGroup?,
                               savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bug_report_dialog, container, false)
        BugReportDialogBinding.bind(view).apply {
            // The child fragment manager is used because the pages are fragments nested inside
            // this dialog.
            viewPager.adapter = BugReportViewPager(childFragmentManager)
        }
        return view
    }

    override fun onDestroy() {
        AppModel.getInstance().screenShot = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        JiraFiler.markFilingBug(false)
        AppUtil.hideKeyboard()
    }

    inner class BugReportViewPager(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {
        override fun getCount(): Int = 2

        override fun getItem(position: Int): Fragment {
            // Position 0 is the form; every other position, which with a count of 2 is only 1, is
            // the log viewer, and getPageTitle follows the same split.
            return if (position == 0) BugReporterFragment() else LogsFragment()
        }

        override fun getPageTitle(position: Int): CharSequence {
            val titleRes = if (position == 0) R.string.bug_reporter_title else R.string.log_viewer_title
            return resolveString(titleRes)
        }
    }
}
