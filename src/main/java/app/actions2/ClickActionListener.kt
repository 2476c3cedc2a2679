/*
 * Handles a view click by switching on kind and casting the untyped target to the type that kind
 * expects. Kind 0 opens the discovery's more link through the deep-link manager, and 1 runs the
 * composer toolbar's optional undo callback. Kind 2 toggles rewards on the ambassador screen, 3
 * runs an optional action, and any other kind treats the target as a legacy edit component. A kind
 * paired with a target of another type throws ClassCastException on click, not at construction.
 */
package app.actions2

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.carousel.adapters.DiscoveryMembersAdapter
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuModel
import com.syrino.android.features.invite.screens.AmbassadorFragment
import com.syrino.android.ui.components.LegacyEditComponent

class ClickActionListener(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as DiscoveryMembersAdapter

                DeepLinkManager.handleLink(adapter.discovery.moreLink)
            }
            1 -> {
                val component = target as ComposerToolbarOptionMenuComponent
                (component.model as ComposerToolbarOptionMenuModel).onUndoClick?.run();
            }
            2 -> {
                val fragment = target as AmbassadorFragment
                fragment.toggleRewards()
            }
            3 -> {
                // A null target is tolerated only in this branch, where the nullable cast and safe
                // call make the click a no-op.
                val action = target as MNAction?
                action?.run()
            }
            else -> {
               val component = target as LegacyEditComponent
                // The error click handler is invoked only when the field is both enabled and
                // showing error text; otherwise the click does nothing.
                if (component.model.isEnabled && component.model.hasErrorText) {
                    MNCallback.safeInvoke(component.onErrorClickHandler, component)
                }
            }
        }
    }
}
