/*
 * Shows the users who cheered a post in a popup, with a title bar that dismisses it and a recycler
 * filled by a CheerLoader. createForPost stores the post id in the fragment arguments. The loader
 * reads that id lazily, so it is built only when onSetupComponents first needs the adapter. Each
 * CheerData row becomes a SimpleMemberListItemComponent showing its user. Scrolling is left to the
 * recycler, and the scroll checks fall back to the base fragment when the list cannot move
 * further.
 */
package com.syrino.android.features.cheers.fragments

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.json.CheerData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.cheers.models.CheerLoader
import com.syrino.android.features.cheers.service.CheersServiceImpl
import com.syrino.android.features.cheers.usecases.GetCheersUseCaseImpl
import com.syrino.android.ui.components.SimpleMemberListItemComponent
import com.syrino.android.ui.components.SimpleMemberListItemModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class CheeredByFragment : FullComponentFragment(), DisableSpaceContext {

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    /**
     * Referencing postIdLazy above its declaration works because this block runs only on first
     * access, and by then both fields are initialized.
     */
    private val cheerLoaderLazy = lazy {
        CheerLoader(
            postIdLazy.value,
            20,
            GetCheersUseCaseImpl(
                CheersServiceImpl()
            )
        )
    }

    /**
     * Falls back to -1 when the fragment was created without a post_id argument, for example
     * without going through createForPost.
     */
    private val postIdLazy = lazy { getArgumentSafe(POST_ID, -1L) }

    override fun isPopupNavigation(): Boolean {
        return true
    }

    override fun onSetupComponents() {
        titleComponent
            .apply { model.run {
                setTitle(R.string.cheered_by)
                toggleBottomDivider(false)
                setCornerStyle(1)
                setPrimaryLeftAsDismiss()
            } }
            .attachToFragment(this)

        recyclerComponent
            .apply { model.run {
                adapter = (ComponentAdapter.create(lifecycleScope, cheerLoaderLazy.value, requireContext()).apply {
                    registerComponentBinder(object : ComponentBinder<CheerData> {
                        // Every item from the loader is bound by this single binder.
                        override fun canBind(data: CheerData): Boolean {
                            return true
                        }

                        override fun createComponent(): BaseComponent<*, *> {
                            return SimpleMemberListItemComponent(SimpleMemberListItemModel())
                        }

                        override fun populateComponent(component: BaseComponent<*, *>, data: CheerData) {
                            (component as SimpleMemberListItemComponent).model.apply {
                                memberData = data.user
                                setOnClickHandler {
                                }
                            }
                        }
                    })
                })
                layoutManager = LinearLayoutManager(this@CheeredByFragment.viewContext)
                isSwipeToRefreshEnabled = false
            } }
            .also { addBodyComponent(it) }

        withBodyBackgroundColorRes(ifDarkLight(R.color.grey_1, R.color.surface))
    }

    /**
     * The body itself does not scroll; the recycler does, and the two overrides below report how
     * much room it has left to scroll.
     */
    override fun canBodyScroll(): Boolean {
        return false
    }

    override fun canScrollDown(): Boolean {
        // Direction 1 asks whether the recycler can scroll further down; if it is already at its
        // end, the base fragment's answer is used.
        return recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean {
        return recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    companion object {
        private const val POST_ID = "post_id"

        fun createForPost(postId: Long): CheeredByFragment {
            val cheeredByFragment = CheeredByFragment()
            // A new fragment has no arguments yet, so a fresh Bundle is used unless some were
            // already attached.
            val arguments = cheeredByFragment.arguments ?: Bundle()
            // Collect the arguments first, then copy each one into the bundle
            val values = mutableMapOf<String, Any>()
            values[POST_ID] = postId
            for ((key, value) in values) {
                // Each value must be Serializable; a Long post id boxes to java.lang.Long, which
                // is, so the cast succeeds.
                arguments.putSerializable(key, value as Serializable)
            }
            cheeredByFragment.arguments = arguments
            return cheeredByFragment
        }
    }
}
