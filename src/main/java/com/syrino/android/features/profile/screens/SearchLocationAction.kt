/*
 * Serializable action whose integer picks how its two captures are read: 0 restarts a location
 * search with the search bar's current term, 1 opens the web UI's course-work editor for a card in
 * a space, and any other value passes 3 to a captured consumer and then dismisses a captured
 * dialog.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

class SearchLocationAction(
    private val arity: Int,
    private val capture1: Any,
    private val capture2: Any
) : MNAction, Serializable {
    @Throws(Throwable::class)
    override fun runThrows() {
        // The variant picks which captured callback this action stands for
        when (arity) {
            0 -> {
                val fragment = capture1 as SearchLocationFragment
                val searchTerm = (capture2 as SearchBarModel).searchTerm
                // The loader is cleared before the new query is set, and the adapter is notified
                // only afterwards, so the list redraws from the emptied data.
                fragment.locationLoader.run {
                    clear()
                    searchQuery = searchTerm
                }
                fragment.locationAdapter.notifyDataSetChanged()
            }
            1 -> {
                WebUiNavigator.inSpace(capture1 as FlexSpace)
                    .editCourseWork(capture2 as CourseItemCard)
                    .show()
            }
            else -> {
                (capture1 as MNConsumer<Any?>).accept(3)
                (capture2 as SmallDialog).dismiss()
            }
        }
    }
}
