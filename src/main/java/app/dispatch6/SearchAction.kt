/*
 * Opens the search screen for the current space when type is 0, unless search is already the
 * current fragment. Other types do nothing on run.
 */
package app.dispatch6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.search.screens.SearchFragment
import java.io.Serializable

/**
 * Runs one of several actions selected by [type].
 */
class SearchAction(val type: Int) : MNAction,
    Serializable {

    override fun runThrows() {
        when (type) {
            0 -> {
                val currentFragment = FragmentNavigator.getCurrentFragment()
                // The check keeps a second search screen from being shown over one already on top.
                // The !! throws if the current space has no value.
                if (currentFragment !is SearchFragment) {
                    SearchFragment
                        .create(Spaces.currentSpace.value!!.id)
                        .show()
                }
            }
            1 -> {
            }
            else -> {
            }
        }
    }
}
