/*
 * Click listener with two behaviours chosen by kind. Kind 0 treats the target as an edit text and
 * the payload as a composer, and hides suggestions when the query token is missing or stale. Other
 * kinds forward the payload badge to the badge list's click handler.
 */
package app.dispatch8

import android.view.View
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.views.CustomEditText

/** Click listener whose behaviour is selected by [kind]. */
internal class SwitchClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val owner = target
        val argument = payload
        when (kind) {
            // The clicked view itself is unused; both branches read only the held target and
            // payload.
            0 -> (argument as ComposerComponent).run {
                // Hide the suggestions when there is no valid query token or it differs
                // from the draft's suggestions query.
                val currentToken: QueryToken? = (owner as CustomEditText).getQueryTokenIfValid()
                if (currentToken != null) {
                    if (currentToken != model.draftPost.suggestionsQuery) {
                        hideSuggestions()
                    }
                } else {
                    hideSuggestions()
                }
            }
            else -> {
                (owner as BadgeListComponent).run {
                    // Clicks on a disabled list are ignored, and when the handler is null nothing
                    // happens.
                    if (model.isEnabled) {
                        model.onBadgeClickHandler?.accept(argument as BadgeModel)
                    }
                }
            }
        }
    }
}
