/*
 * Routes a view click to one of four handlers chosen by kind, casting target to the type that kind
 * expects; the clicked view itself is never used.
 */
package app.clicks

import android.view.View
import app.dispatch6.UiAction
import app.spaces.callbacks.MemberFunnelAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponentModel
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailModel

class ViewClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val bottomView = target as DiscoveryBottomView
                // Forwards the click to the bottom view's more listener, passing moreIcon as the
                // view; with no listener set, nothing happens.
                bottomView.onMoreClickListener?.onClick(bottomView.moreIcon)
            }
            1 -> {
                val toolbarComponent = target as ComposerToolbarComponent
                val toolbarComponentModel =
                    toolbarComponent.model as ComposerToolbarComponentModel

                // Asks the draft to check its attachment with these fixed arguments and a UiAction
                // bound back to this toolbar.
                toolbarComponentModel.draftPost.checkAttachmentAssociatedToDraft(
                    3,
                    MemberFunnelAction(2),
                    UiAction(toolbarComponent, 3)
                )
            }

            2 -> {
                val defaultClickHandler = target as MNAction
                defaultClickHandler.run()
            }
            else -> {
                // Any kind other than 0, 1 or 2 closes the welcome detail through its model.
                val welcomeChecklist = target as WelcomeDetailComponent
                (welcomeChecklist.model as WelcomeDetailModel).signalOnCloseButtonClick()
            }
        }
    }
}
