/*
 * Fallback card composite that shows a placeholder naming the unhandled card model.
 * onSetupComponents builds the container and the placeholder view once. onPopulateView needs that
 * setup done first, and then places the placeholder into a cleared container.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.extensions.layoutInflater
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.UnimplementedComponent

class UnimplementedCardComposite(model: UnimplementedCardModel)
    : PostCardComposite<UnimplementedCardComposite, UnimplementedCardModel, PostCard>(model)
{
    private lateinit var component: UnimplementedComponent

    override fun onPopulateView()
    {
        containerComponent.clearChildren()
        containerComponent.addChild(component)
    }

    override fun onRenderLayout() {}

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        val layoutInflater = rootView.layoutInflater

        createAndAddContainer()

        // The message embeds the cardModel string as it is at setup time.
        component = UnimplementedComponent
            .create("Unknown Card Model: ${model.cardModel}")
            .apply { createView(layoutInflater) }
    }
}
