/*
 * Shows a space's highlighted hashtags as a list, and opening one starts a search for it in that
 * space. forSpace stores the space in the arguments, and the view model is built from that
 * argument together with a hashtag use case. onSetupComponents sets the selection handler first,
 * then an adapter whose binder hands that handler to each row. Finally it gives the recycler model
 * its adapter, layout manager and empty-state text, and adds the recycler to the body.
 */
package com.syrino.android.features.hashtags.fragments

import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.hashtags.components.HashtagListItemComponent
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.models.HashtagListItemModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.styles.LightHashtagListItemStyle
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

@FeedNavigation
class HashtabFragment : FullComponentFragment()
{
    companion object
    {
        fun forSpace(space: OwnableSpace): HashtabFragment
        {
            val bundle = Bundle().apply {
                // The cast throws ClassCastException if the given space does not also implement
                // Serializable.
                putSerializable(ARGUMENT_SPACE, space as Serializable)
            }
            return HashtabFragment().apply { arguments = bundle }
        }

        const val ARGUMENT_SPACE = "space"
    }

    /**
     * When model.space is not an OwnableSpace, the current network is used as the context instead.
     */
    override fun getPrimarySpaceContext(): OwnableSpace =
        (model.space as? OwnableSpace) ?: Network.current()

    /**
     * The model is created lazily on first access, with OwnableSpace.EMPTY passed as the fallback
     * for a missing space argument.
     */
    private val model: HashtabModel by viewModels {
        HashtabModel.Factory(
            getArgumentSafe(ARGUMENT_SPACE, OwnableSpace.EMPTY),
            GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
        )
    }

    /**
     * A chosen hashtag opens search in this tab's space, filled with the hashtag.
     */
    private fun action(): MNConsumer<String> = MNConsumer { hashtag ->
        SearchFragment.create(model.space.id, hashtag).show()
    }

    override fun onSetupComponents()
    {
        // Assigned before the binder exists because populateComponent copies this handler into
        // every row it binds.
        model.hashtagSelectedHandler = action()

        val highlightedHashtagsModel = model.highlightedHashtagsModel
        val highlightedHashtags = model.highlightedHashtags
        val adapter = ComponentAdapter.create(lifecycleScope, highlightedHashtags, requireContext())
        adapter.registerComponentBinder(
            object : ComponentBinder<HighlightedHashtagData>
            {
                override fun createComponent(): BaseComponent<*, *>
                {
                    return HashtagListItemComponent(HashtagListItemModel())
                }

                // This binder takes only the items for which isNotEmpty returns true.
                override fun canBind(data: HighlightedHashtagData): Boolean = data.isNotEmpty()

                override fun populateComponent(component: BaseComponent<*, *>, data: HighlightedHashtagData)
                {
                    // The cast relies on createComponent above returning only
                    // HashtagListItemComponent instances.
                    val hashtagListItemComponent = component as HashtagListItemComponent
                    hashtagListItemComponent.withVerticalMarginRes(R.dimen.pixel_1dp)

                    val hashtagListItemModel = hashtagListItemComponent.model
                    hashtagListItemModel.hashtagText = data.text
                    hashtagListItemModel.style = LightHashtagListItemStyle()
                    // The handler is read each time a row is bound, so each row gets the handler
                    // that is current at that moment.
                    hashtagListItemModel.onHashtagListItemClickedHandler = model.hashtagSelectedHandler
                }
            })

        highlightedHashtagsModel.adapter = adapter
        highlightedHashtagsModel.layoutManager = LinearLayoutManager(viewContext)
        highlightedHashtagsModel.emptyStateComponent = TextComponent.create(MNString.fromStringRes(R.string.empty_hashtab_message), TextStyle.TEXT_STYLE_2_WHITE_ALPHA_50_REGULAR, 1)

        addBodyComponent(RecyclerComponent(highlightedHashtagsModel))
    }
}
