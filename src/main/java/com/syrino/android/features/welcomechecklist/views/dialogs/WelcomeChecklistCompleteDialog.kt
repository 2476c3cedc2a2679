/*
 * Shows the checklist-complete screen as a large dialog set down from the top of the screen, and
 * carries the caller's action in its arguments bundle. Back press and the fragment's button both
 * call dismiss with that action.
 */
package com.syrino.android.features.welcomechecklist.views.dialogs

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LargeContainerDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable

class WelcomeChecklistCompleteDialog : LargeContainerDialog()
{
    // Action passed in by the caller, run once the dialog has been dismissed
    internal val dismissAction: MNAction by lazy {
        getArgumentSafe("dismiss", RxUtil.getEmptyAction()) as MNAction
    }

    override fun getMarginTop(): Int
    {
        // The top margin is 30% of the screen height, so a screen 2000 pixels tall gives 600.
        return (Config.getScreenHeight().toDouble() * 0.3).toInt()
    }

    override fun onBackPressed()
    {
        dismiss { dismissAction.run() }
    }

    override fun onCreateInitialContainer(): BaseComponentFragment
    {
        // The fragment gets its own action, which calls dismiss with the caller's action, so its
        // button takes the same path as back press.
        return WelcomeChecklistCompleteFragment.create { dismiss { dismissAction.run() } }
    }

    companion object
    {
        @JvmStatic
        fun create(onDismiss: MNAction = RxUtil.getEmptyAction()) : WelcomeChecklistCompleteDialog
        {
            return WelcomeChecklistCompleteDialog().apply {
                val args = arguments ?: Bundle()
                val map = mutableMapOf<String, Any>("dismiss" to onDismiss)
                for ((key, value) in map) {
                    // The action must implement Serializable, or this cast throws
                    // ClassCastException, and any existing arguments are kept and added to.
                    args.putSerializable(key, value as Serializable)
                }
                arguments = args
            }
        }
    }
}
