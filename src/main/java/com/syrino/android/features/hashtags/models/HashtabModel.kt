/*
 * A ViewModel that holds, for one space, a highlighted-hashtag loader and the recycler model that
 * shows it, plus an optional handler for a picked hashtag. Both are built lazily, on first read.
 * Its nested Factory supplies the space and use case, because this ViewModel needs constructor
 * arguments.
 */
package com.syrino.android.features.hashtags.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.ui.components.recycler.RecyclerModel

class HashtabModel(
    val space: OwnableSpace,
    getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
) : ViewModel() {

    /**
     * Built on first access. The page size comes from AppConfig, and the loader is tied to this
     * space's id before anyone can use it.
     */
    private val highlightedHashtagsLazy = lazy {
        HighlightedHashtags(PagePaginator(AppConfig.getHighlightedHashtagPageSize()), getHighlightedHashtagsUseCase).also {
            it.spaceId = space.id
        }
    }
    val highlightedHashtags by highlightedHashtagsLazy

    /**
     * Nested scrolling is enabled and swipe-to-refresh is disabled once, when the recycler model
     * is first read.
     */
    private val highlightedHashtagsModelLazy = lazy {
        RecyclerModel().apply {
            enableNestedScrolling = true
            isSwipeToRefreshEnabled = false
        }
    }
    val highlightedHashtagsModel by highlightedHashtagsModelLazy

    var hashtagSelectedHandler: MNConsumer<String>? = null

    class Factory(
        val space: OwnableSpace,
        val getHighlightedHashtagsUseCase: GetHighlightedHashtagsUseCase,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return when (modelClass) {
                // Any other requested class throws, so this factory can only create HashtabModel.
                HashtabModel::class.java -> HashtabModel(space, getHighlightedHashtagsUseCase) as T
                else -> throw IllegalArgumentException("Model Class: $modelClass is not supported.")
            }
        }
    }
}
