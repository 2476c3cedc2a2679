/*
 * Composite that builds a detail child and a progress child, creating their views and adding them
 * in onSetupComponents. A close click on the detail child hides only that child. When the progress
 * child reports completion, this composite clears shouldBlockNavigation, hides itself and passes
 * completion on to its own model's listener. onPopulateView pushes state down to the children:
 * detail visibility comes from the current user, and the progress child's list button is shown
 * only when navigation is not blocked.
 */
package com.syrino.android.features.welcomechecklist.components

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

@StabilityInferred(parameters = 0)
class WelcomeChecklistComposite private constructor(
    model: WelcomeChecklistModel
) : BaseCompositeComponent<WelcomeChecklistComposite, WelcomeChecklistModel>(model) {

    companion object {
        fun create(): WelcomeChecklistComposite = WelcomeChecklistComposite(WelcomeChecklistModel())
    }

    private val progressComponent = WelcomeProgressComponent.create()
    private val detailComponent = WelcomeDetailComponent.create()

    override fun onSetupComponents() {
        detailComponent.createView(inflater)
        addComponent(detailComponent)
        detailComponent.model.onCloseButtonClickListener = MNAction {
            detailComponent.model.toggleGone(true)
            detailComponent.model.markDirty()
        }

        progressComponent.createView(inflater)
        addComponent(progressComponent)
        progressComponent.model.onChecklistCompleteListener = MNAction {
            model.shouldBlockNavigation = false
            model.toggleGone(true)
            model.signalOnChecklistComplete()
            model.markDirty()
        }
    }

    override fun onPopulateView() {
        // The detail child is gone whenever the current user's shouldShowWelcomeChecklistDetail is
        // false.
        detailComponent.model.toggleGone(User.current().shouldShowWelcomeChecklistDetail.not())
        progressComponent.model.shouldShowViewListButton = model.shouldBlockNavigation.not()
    }

    override fun onRenderLayout() {
    }
}
