/*
 * Shows a profile prompt set as a horizontal carousel inside a feed card. onSetupComponents builds
 * the recycler once, with its adapter and scroll callbacks. onPopulateView sizes it for large or
 * small cards, subscribes to removals, and renders it. The inner adapter reads
 * model.cardModel.promptCards on every count and bind, so the set card's list is the only source
 * of rows, and a removal arrives as onPromptRemoved and becomes notifyItemRemoved. During a
 * sideways drag the feed host stops intercepting touches, and it resumes when scrolling stops.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.extensions.inflater
import com.syrino.android.extensions.setLayoutParamsHeight
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.features.feed.cards.prompt.BasePromptCardComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptContainerModel
import com.syrino.android.ui.adapters.holders.ComponentViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel

class ProfilePromptSetContainerComponent(model: ProfilePromptSetContainerModel) : BasePromptCardComponent<
        ProfilePromptSetContainerComponent,
        ProfilePromptSetContainerModel,
        ProfilePromptSetCard>(model) {

    val promptRecycler = RecyclerComponent(RecyclerModel())
    internal val adapter = PromptCardAdapter()

    override fun onSetupComponents() {
        // The view must exist before the model is configured, because the layout manager takes its
        // context from rootView.
        promptRecycler.createView(this.inflater)

        promptRecycler.model.apply {
            layoutManager = LinearLayoutManager(promptRecycler.rootView.context, RecyclerView.HORIZONTAL, false)
            adapter = this@ProfilePromptSetContainerComponent.adapter
            itemDecorator = CarouselDecoration()
            isSwipeToRefreshEnabled = false

            // Only a horizontal start disables host interception; a vertical start passes false
            // and leaves the feed scrolling normally.
            onStartScroll = MNConsumer<Int> { direction -> setScrollingDisabled(ScrollDirection.isHorizontal(direction)) }
            // Stopping always re-enables interception, whichever way the scroll went.
            onStopScroll = MNAction {
                setScrollingDisabled(false)
            }
        }

        addComponent(promptRecycler)
    }

    override fun onPopulateView() {
        // Set height of recycler according to large or small card
        val hasLargeCard = model.cardModel.promptCards.any { it.prompt.isLargeSize() }
        val heightDimen = if (hasLargeCard) {
            R.dimen.large_profile_prompt_height
        } else {
            R.dimen.small_profile_prompt_height
        }
        // The resolved size is written both to the recycler model and directly to the recycler
        // view's layout params.
        val calculatedHeight = resolveDimen(heightDimen)

        promptRecycler.model.apply {
            height = MNDimen.fromDimension(calculatedHeight)
        }

        promptRecycler.recycler.setLayoutParamsHeight(
            calculatedHeight
        )

        // Reassigned on every populate, so removals reach whichever component populated last. The
        // index already matches the shrunken list, so notifyItemRemoved moves the right row.
        model.cardModel.onPromptRemoved = MNConsumer { index ->
            promptRecycler.recycler.adapter?.notifyItemRemoved(index)
        }

        promptRecycler.renderAndPopulate()
    }

    override fun onRenderLayout() {
    }

    /**
     * While disabled, the feed host may not intercept touches, so a sideways drag stays with the
     * carousel.
     */
    private fun setScrollingDisabled(disabled: Boolean) {
        model.feedHost.toggleHostScrollIntercept(!disabled)
    }

    inner class PromptCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = model.cardModel.promptCards.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder is the only source of holders here and
            // always wraps this component type; viewType is ignored.
            val component = (holder as ComponentViewHolder<*>).component as IndividualProfilePromptContainerComponent

            // A reused component is rebound by swapping the card on its model and rendering again.
            component.model.card = model.cardModel.promptCards[position]
            component.renderAndPopulate()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each new holder gets a fresh component with an empty model, and its card is only set
            // at bind time.
            val component = createComponentFromCard()
            component.createView(parent.inflater)

            return ComponentViewHolder(component)
        }

        private fun createComponentFromCard(): IndividualProfilePromptContainerComponent {
            return IndividualProfilePromptContainerComponent(IndividualProfilePromptContainerModel())
        }
    }
}
