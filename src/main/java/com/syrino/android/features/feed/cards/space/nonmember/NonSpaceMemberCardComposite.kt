/*
 * Shows a space card to someone who is not a member by wrapping one PromoCardComponent in a
 * composite card. onInitializeLayout sets the click handler on the shared PromoCardModel, builds
 * the child view and registers it. onPopulateView copies the card's space into that model and then
 * populates the child, and onRenderLayout hands rendering to the child. Layout setup has to run
 * before populate or render, because promoCardComponent is lateinit.
 */
package com.syrino.android.features.feed.cards.space.nonmember

import android.view.View

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

import app.dispatch11.TaggedConsumer

@StabilityInferred(parameters = 0)
class NonSpaceMemberCardComposite(model: NonSpaceMemberCardModel) :
        BaseCompositeComponent<NonSpaceMemberCardComposite, NonSpaceMemberCardModel>(model) {

    private lateinit var promoCardComponent: PromoCardComponent

    /**
     * This is created once and kept for the life of the composite, so each populate pass
     * overwrites its flexSpace instead of making a new model.
     */
    private val promoCardModel: PromoCardModel = PromoCardModel()

    override fun onInitializeLayout(view: View) {
        // The click handler is set on the model before the child component is built from it.
        promoCardModel.setOnClickHandler(TaggedConsumer(this, 6))
        promoCardComponent = PromoCardComponent(promoCardModel).also {
            it.createView(view.layoutInflater)
        }
        addComponent(promoCardComponent)
    }

    override fun onSetupComponents() {}

    override fun onPopulateView() {
        // A space that is null or not a FlexSpace becomes FlexSpace.EMPTY, so the promo model
        // never gets null.
        promoCardModel.flexSpace = model.cardModel.space as? FlexSpace ?: FlexSpace.EMPTY
        promoCardComponent.populateView()
    }

    override fun onRenderLayout() {
        promoCardComponent.renderLayout()
    }
}
