package app.navigation

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication

/**
 * Passes the dismissed dialog's result to the current fragment and, if showing, the main fragment.
 */

class FragmentResultDismissListener : OnDialogDismissListener {
    /**
     * The current non-dialog fragment gets the result and the drawer is refreshed only when such a
     * fragment exists.
     */
    override fun onDismiss(resultIntent: Intent) {
        FragmentNavigator.getCurrentFragmentNonDialog()
            ?.apply {
                updateViewIfReady(resultIntent)
                MBApplication.mainActivity.refreshDrawer()
            }

        // The main fragment is updated separately, so it can receive the result as well when it is
        // showing.
        if (FragmentNavigator.isMainFragmentShowing()) {
            FragmentNavigator.mainFragment?.updateViewIfReady(resultIntent)
        }
    }
}
