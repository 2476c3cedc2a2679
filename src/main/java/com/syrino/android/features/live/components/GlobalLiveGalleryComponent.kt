/*
 * Shows the network's online live spaces as a horizontal, non-refreshing carousel hosted in a
 * RecyclerComponent. Layout setup builds a LegacyComponentAdapter over
 * Network.current().onlineLiveSpaces, and its single binder creates a GlobalLiveItemComponent for
 * each space and copies the gallery model's collapsed flag into it. When any item toggles
 * collapse, the new value is written back to the gallery model. While the view is attached, insert
 * and remove handlers on that same collection turn collection changes into adapter notifications.
 * Populating pushes the model height into the recycler and renders it.
 */
package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.databinding.ComponentGlobalLiveGalleryBinding
import com.syrino.android.features.carousel.decorations.CarouselDecoration
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class GlobalLiveGalleryComponent(
    model: GlobalLiveGalleryModel
) : BaseComponent<GlobalLiveGalleryComponent, GlobalLiveGalleryModel>(model) {

    private val binding: ComponentGlobalLiveGalleryBinding by AutoComponentViewBinding(this) {
        ComponentGlobalLiveGalleryBinding.bind(rootView)
    }
    internal val recyclerComponent = RecyclerComponent(RecyclerModel())

    /**
     * Assigned in onInitializeLayout. The insert and remove callbacks and ItemUpdateAction read
     * it, so any of them running before layout initialization throws for an uninitialized
     * lateinit.
     */
    internal lateinit var componentAdapter: LegacyComponentAdapter<LiveSpace>
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Kept in fields so that detach removes the exact instances that attach registered.
     */
    private val onItemAddedHandler = ItemInsertedCallback(this, model)
    private val onItemRemovedHandler = ItemRemovedCallback(this)

    override fun getLayoutResource(): Int = R.layout.component_global_live_gallery

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        val collection = Network.current().onlineLiveSpaces
        collection.addOnItemAddedHandler(onItemAddedHandler)
        collection.addOnItemRemovedHandler(onItemRemovedHandler)
    }

    override fun onComponentViewDetached() {
        val collection = Network.current().onlineLiveSpaces
        collection.removeOnItemAddedHandler(onItemAddedHandler)
        collection.removeOnItemRemovedHandler(onItemRemovedHandler)
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        val recyclerRootView = binding.globalLiveSpaceGallery.root
        recyclerComponent.attachRootView(recyclerRootView)

        componentAdapter = LegacyComponentAdapter.create(
            MBApplication.getMainActivity(),
            Network.current().onlineLiveSpaces,
            rootView.context
        ).also {
            it.registerComponentBinder(object : ComponentBinder<LiveSpace> {
                // Accepts every LiveSpace, so this one binder handles every row.
                override fun canBind(data: LiveSpace): Boolean = true

                override fun createComponent(): BaseComponent<*, *> {
                    return GlobalLiveItemModel()
                        .also {
                            // Stores the toggle on the gallery model, so cards populated later
                            // start with the same collapsed state.
                            it.onToggleCollapsedHandler = MNConsumer { collapsed: Boolean -> model.isCollapsed = collapsed }
                        }
                        .let(::GlobalLiveItemComponent)
                }

                override fun populateComponent(component: BaseComponent<*, *>, data: LiveSpace) {
                    (component as GlobalLiveItemComponent).apply {
                        model.liveSpace = data
                        // Copied on every populate, so a recycled or rebound card picks up the
                        // current gallery-wide flag.
                        model.collapsed = this@GlobalLiveGalleryComponent.model.isCollapsed
                        model.markDirty()
                    }
                }

                override fun toString() = "Global Live Gallery Binder"
            })

        }

        // Horizontal and not reversed, so index 0 is the first card in reading order.
        layoutManager = LinearLayoutManager(rootView.context, RecyclerView.HORIZONTAL, false)

        recyclerComponent.model.also {
            it.itemDecorator = CarouselDecoration(
                R.dimen.live_video_card_outer_margin,
                R.dimen.live_video_card_inner_margin,
            )
            it.adapter = componentAdapter
            it.layoutManager = layoutManager
            it.enableNestedScrolling = true
            it.isSwipeToRefreshEnabled = false
            it.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    override fun onRenderLayout() {
        // no-op
    }

    override fun onPopulateView() {
        // Taken from the gallery model on each populate, before rendering, so the carousel follows
        // height changes.
        recyclerComponent.model.height = model.height
        recyclerComponent.renderAndPopulate()
    }

    private class ItemInsertedCallback(
        private val component: GlobalLiveGalleryComponent,
        private val model: GlobalLiveGalleryModel
    ) : MNBiConsumer<Int, LiveSpace> {
        override fun accept(index: Int, liveSpace: LiveSpace) {
            component.apply {
                // A negative index is ignored and no notification is sent.
                if (index > -1) {
                    componentAdapter.notifyItemInserted(index)
                    // An insert at the front also marks the gallery model dirty, so the whole
                    // gallery is redrawn as well as the new card.
                    if (index == 0) this@ItemInsertedCallback.model.markDirty()
                    // An insert at index 1 also rebinds the card at 0, so its populateComponent
                    // runs again with the current collapsed flag.
                    if (index == 1) componentAdapter.notifyItemChanged(0)
                }
            }
        }
    }

    internal class ItemRemovedCallback(
        private val component: GlobalLiveGalleryComponent
    ) : MNBiConsumer<Int, LiveSpace> {
        override fun accept(index: Int, liveSpace: LiveSpace) {
            component.apply {
                // Unlike the insert handler, this one does not check the index before notifying.
                componentAdapter.notifyItemRemoved(index)
                // When the collection reports exactly one space, for example after going from two
                // to one, the remaining card at index 0 is rebound.
                if (Network.current().onlineLiveSpaces.count == 1) componentAdapter.notifyItemChanged(0)
            }
        }
    }

    /**
     * Redraws the card of one live space after it changed; without an index the gallery itself
     * is redrawn.
     */
    internal class ItemUpdateAction(
        private val index: Int?,
        private val component: GlobalLiveGalleryComponent,
        private val model: GlobalLiveGalleryModel
    ) : MNAction {
        override fun runThrows() {
            // A negative index also falls back to marking the gallery dirty. For example, index 3
            // rebinds only the fourth card, while -1 or null redraws the whole gallery.
            if (index != null && index > -1) component.componentAdapter.notifyItemChanged(index)
            else model.markDirty()
        }
    }

    companion object
}
