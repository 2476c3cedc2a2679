package app.drawer

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.components.IconGroupComponent
import java.io.Serializable

/**
 * The add button under the network switcher (SwitcherPageFragment): asks the onboarding to let the
 * member choose another network to join.
 */
class AddNetworkClickHandler(val fragment: SwitcherPageFragment) : MNTriConsumer<IconGroupComponent, Int, Int>, Serializable {
    override fun accept(t1: IconGroupComponent, t2: Int, t3: Int) {
        ExternalOnboarding.navigator.beginChooser()
    }
}
