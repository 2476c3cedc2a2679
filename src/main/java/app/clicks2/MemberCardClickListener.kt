/*
 * Dispatches clicks for several screens through one listener class: the integer `type` picks which
 * branch runs, and that branch casts `target` to the class it needs. A mismatch between `type` and
 * the target's class only surfaces as a ClassCastException on click. Values 0 to 4 have their own
 * branches, and any other value is treated as a simple post search result.
 */
package app.clicks2

import android.view.View
import com.google.android.material.search.SearchView
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.views.CommentActionView
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import timber.log.Timber

// Shared click listener; [type] selects which action runs on [target].
internal class MemberCardClickListener(private val target: Any, private val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> (target as SearchView).show()
            1 -> (target as ComposerComponent).model.signalClick()
            2 -> {
                val member = target as MemberData
                // Logs the member id, then opens a profile fragment built for that same id.
                Timber.d("Launching Member Profile %s", member.id)
                FragmentNavigator.showFragment(ProfileFragment.createForUser(member.id))
            }
            3 -> {
                val commentActionView = target as CommentActionView
                // The click is handled only when the interceptor does not report it as consumed
                if (commentActionView.interceptClickListener?.run() != true) {
                    commentActionView.onOptionsClickListener?.accept(commentActionView)
                }
            }
            4 -> (target as InternalOnboardingFooterComponent).model.signalNextButtonClicked()
            else -> {
                val component = target as SearchResultSimplePostComponent
                // Wraps the result's post data in a PostCard and selects it with a spinner shown.
                // `go()` starts the selection.
                ContentController.selectCard(
                    PostCard.create((component.model as SearchResultSimplePostModel).postData)
                ).withSpinner(true).go()
            }
        }
    }
}
