package app.dispatch6

import android.view.KeyEvent
import android.view.View

import com.syrino.android.app.navigation.bottom.MainFragment

/** Sends the back key to the main tab when another tab is selected. */
class MainKeyListener(val fragment: MainFragment) : View.OnKeyListener {
    /**
     * Returning true consumes the back key; returning false lets the default back handling run.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Back on the main tab, or any other key, passes through untouched.
        if (keyCode != KeyEvent.KEYCODE_BACK || fragment.mainTab.isSelected) return false
        fragment.mainTab.select()
        return true
    }
}
