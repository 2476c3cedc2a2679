/*
 * Pairs FaceExplorerCard items with a face explorer composite. Its model receives the shared
 * screen host and the card each time the binder populates it.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComposite
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCompositeModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class FaceExplorerPromptBinder(val feedHost: FeedScreenHost) : ComponentBinder<FeedCard>
{
    override fun createComponent() = FaceExplorerComposite(FaceExplorerCompositeModel())

    override fun toString() = "Feed: Face Explorer Prompt"

    override fun canBind(data: FeedCard) = data is FaceExplorerCard

    /**
     * Both casts throw ClassCastException unless component came from this binder's createComponent
     * and canBind returned true for data.
     */
    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as FaceExplorerComposite).model.apply {
            this.feedHost = this@FaceExplorerPromptBinder.feedHost
            // Because canBind uses an is-check, subclasses of FaceExplorerCard also arrive here
            // and pass this cast.
            this.cardModel = data as FaceExplorerCard
        }
    }

}
