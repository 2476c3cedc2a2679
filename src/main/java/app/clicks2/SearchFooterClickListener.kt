/*
 * Handles clicks for a search view, a comment action row, an onboarding footer and flexible space
 * search results, with `type` choosing the branch and the matching cast. Values 0 to 2 have their
 * own branches, and any other value is treated as a flexible space result.
 */
package app.clicks2

import android.view.View
import com.google.android.material.search.SearchView
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.models.SearchResultFlexSpaceModel

// Shared click listener; [type] selects which action runs on [target].
internal class SearchFooterClickListener(private val target: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> (target as SearchView).hide()
            1 -> {
                val commentActionView = target as CommentActionView
                // The click is handled only when the interceptor does not report it as consumed
                if (commentActionView.interceptClickListener?.run() != true) {
                    commentActionView.onCheerIconClickListener?.accept(commentActionView)
                }
            }
            2 -> (target as ExternalOnboardingFooterComponent).footerModel.signalNextButtonClicked()
            else -> {
                val component = target as SearchResultFlexSpaceComponent
                // The navigation command carries the space id and marks the request as coming from
                // search. It is sent on the application-wide scope rather than the component's own
                // scope.
                MBApplication.navigationBus.send(
                    NavigateToSpace(
                        (component.model as SearchResultFlexSpaceModel).flexSpace.id,
                        fromSearch = true,
                    ),
                    MBApplication.scope,
                )
            }
        }
    }
}
