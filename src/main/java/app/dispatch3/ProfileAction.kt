/*
 * Serializable action that switches on its branch when run: branch 0 does nothing, while any other
 * value builds the profile screen for the current user and shows it.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.profile.screens.ProfileFragment
import java.io.Serializable

public class ProfileAction : MNAction, Serializable {
    // Selects which of the bundled actions this instance performs.
    public val branch: Int

    public constructor(branch: Int) {
        this.branch = branch
    }

    @Override
    @Throws(Throwable::class)
    public override fun runThrows() {
        when (this.branch) {
            0 -> {
            }
            else -> {
                ProfileFragment.createForCurrentUser().show()
            }
        }
    }
}
