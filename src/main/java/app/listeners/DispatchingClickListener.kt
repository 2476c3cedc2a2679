/*
 * Routes a view click to one of four actions picked by kind, casting target to the type that kind
 * expects. A kind paired with the wrong target type throws ClassCastException only when the click
 * arrives.
 */
package app.listeners

import android.view.View
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.settings.components.SettingsEditComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.actions2.ViewActionTask
import app.actions5.DialogActionRunnable

/** Runs one of several click handlers, chosen by [kind], against [target]. */
class DispatchingClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Kinds 0, 1 and 2 are matched exactly. Every other value, negative ones included, takes
        // the settings-editor branch.
        when (kind) {
            // The component is cast to BaseComponent only to reach its model, which must be an
            // EditModel.
            0 -> { val t = target as EditComponent; val c = t as BaseComponent<*, *>; (c.model as EditModel).signalRightMessageClicked() }
            1 -> { val b = target as BaseDiscovery; DeepLinkManager.handleLink(b.moreLink) }
            2 -> { val t = target as ComposerToolbarComponent; val c = t as BaseComponent<*, *>; (c.model as ComposerToolbarComponentModel).draftPost.checkAttachmentAssociatedToDraft(2, DialogActionRunnable(1), ViewActionTask(t, 1)) }
            else -> { val t = target as SettingsEditComponent; t.collapseEditor(false) }
        }
    }
}
