/*
 * A fallback binder that accepts every feed card and shows it in a placeholder component. The
 * placeholder names the card's class and id and has a dismiss action that calls the card's own
 * dismiss.
 */
package com.syrino.android.features.feed.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.UnimplementedModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.todo_base.BaseComponent

class CatchAllCardBinder : ComponentBinder<FeedCard>
{
    override fun canBind(data: FeedCard) = true

    override fun createComponent() = UnimplementedComponent(UnimplementedModel())

    override fun toString() = "Feed: Catch All"

    override fun populateComponent(component: BaseComponent<*, *>, data: FeedCard)
    {
        (component as UnimplementedComponent).model.apply {
            // For a card class named PollCard with id 42 this reads Unbound Card: PollCard (ID:
            // 42).
            this.message = MNString.fromString("Unbound Card: ${data::class.java.simpleName} (ID: ${data.id})")

            this.onDismissClicked = MNAction {
                data.dismiss()
            }
        }
    }

}
