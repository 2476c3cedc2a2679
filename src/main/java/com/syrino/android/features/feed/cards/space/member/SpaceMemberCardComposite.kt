/*
 * Renders a space member feed card through a single ItemPreviewCardComponent child.
 * onInitializeLayout builds the child and wires its click handler. onPopulateView copies fields of
 * the model's space into the shared preview model and repopulates the child. onRenderLayout
 * forwards rendering to the child. The child is lateinit, so initialization must run before
 * populating or rendering.
 */
package com.syrino.android.features.feed.cards.space.member

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import app.callbacks2.ActionConsumer
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.ItemPreviewCardModel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

@StabilityInferred(parameters = 0)
class SpaceMemberCardComposite(model: SpaceMemberCardModel) : BaseCompositeComponent<
        SpaceMemberCardComposite,
        SpaceMemberCardModel>(model) {
    /**
     * The same instance is passed to the child component, and onPopulateView rewrites its fields
     * on each populate.
     */
    private val previewCardModel = ItemPreviewCardModel()
    private lateinit var itemPreviewCardComponent: ItemPreviewCardComponent

    override fun onInitializeLayout(view: View) {
        previewCardModel.setOnClickHandler(ActionConsumer(this, 3))

        itemPreviewCardComponent = ItemPreviewCardComponent(previewCardModel).apply {
            withTopMarginRes(R.dimen.pixel_3dp)
            createView(view.layoutInflater)
        }

        addComponent(itemPreviewCardComponent)
    }

    override fun onSetupComponents() {
    }

    override fun onPopulateView() {
        // A space that is not an OwnableSpace falls back to OwnableSpace.EMPTY, so populating
        // still proceeds without a cast failure.
        val space = model.cardModel.space as? OwnableSpace ?: OwnableSpace.EMPTY

        previewCardModel.setImageUrl(space.lightAvatarUrl)
        previewCardModel.setTitle(space.name)
        previewCardModel.setContentText(space.subtitle)
        previewCardModel.setInfoText(resolveString(
                R.string.last_active_template,
                TimeKeeper.getInstance()
                        .getRelativeDeltaString(space.lastActivityAt)
        ))
        // Keeps the space's header color unless it matches the grey that ifDarkLight picks for
        // this context; in that case a different grey is used.
        previewCardModel.setSideBarColor(space.theme.headerColor.takeUnless {
            it.sameColor(viewContext, ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder))
        } ?: ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder))
        previewCardModel.setInfoBadge(BadgeModel.createPrivacyBadge(space, 0))
        previewCardModel.setMembershipBadge(BadgeModel.createMembershipBadge(space as Space, false))
        previewCardModel.setDataTag(space)

        // The child is repopulated only after every field is set, so it sees the complete model.
        itemPreviewCardComponent.populateView()
    }

    override fun onRenderLayout() {
        itemPreviewCardComponent.renderLayout()
    }
}
