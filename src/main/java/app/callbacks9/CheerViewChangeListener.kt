/*
 * Bundles several unrelated callback roles into one object, and each overridden method casts
 * `target` to the one type it needs, so calling a method whose type does not match `target` throws
 * ClassCastException. Only the single-argument `accept` reads `kind`. It either compares billing
 * country codes or asks before leaving a quiz. `onQueryReceived` routes @-mention and # queries
 * into a composer bar and schedules a delayed, debounced suggestion lookup on the component's
 * handler. `onViewChange` and the three-argument `accept` make small UI updates: they show a cheer
 * author's name, or move focus to the last-name field.
 */
package app.callbacks9

import android.view.View
import androidx.arch.core.util.Function
import app.actions8.SwitchAction
import app.dispatch7.IndexedAction
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BillingCountryData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.fragments.FragmentActionRunner
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.detail.components.LegacyCheerBarComponent
import com.syrino.android.features.hashtags.util.SuggestionsUtil
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.payments.components.BillingAddressComposite
import com.syrino.android.features.payments.components.BillingAddressModel
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.dialogs.SmallDialog
import com.syrino.android.ui.views.SpaceHorizontalListView

// Shared callback; kind selects the branch of the single-argument accept,
// and the expected type of target depends on which method is called.
class CheerViewChangeListener(val target: Any, val kind: Int) : Function<Any?, Any?>, QueryTokenReceiver,
    SpaceHorizontalListView.OnCurrentViewChangeListener, MNTriResponder<Any?, Any?, Any?, Any?>,
    MNResponder<Any?, Any?> {

    /**
     * The result is always a Boolean boxed as Any. Both branches cast `target` and `input` before
     * reading them.
     */
    override fun accept(input: Any?): Any {
        when (kind) {
            // Returns true when the picked country has the same code as the address already on the
            // composite's model. For example, "US" against "US" gives true and "US" against "CA"
            // gives false.
            4 -> {
                val composite = target as BillingAddressComposite
                val countryData = input as BillingCountryData
                return countryData.countryCode == (composite.model as BillingAddressModel).billingAddress.countryCode
            }
            else -> {
                // Every kind other than 4 lands here, so `target` must then be a QuizFragment.
                val fragment = target as QuizFragment
                // Returns true after queueing the confirmation dialog and false when the view
                // model asks for no alert.
                return if (fragment.viewModel.shouldShowAlertOnBackPress()) {
                    val quizTitle = fragment.viewModel.siloName
                    val action = SwitchAction(4)
                    val builder = SmallDialog.SmallDialogBuilder(SmallDialog())
                    builder.withTitle(
                        MNString.fromStringRes(
                            R.string.dismiss_quiz_alert_title_template,
                            quizTitle
                        )
                    )
                    builder.withSubtitle(R.string.dismiss_quiz_alert_subtitle)
                    // The "no" gutter runs a FragmentActionRunner and the "yes" gutter runs the
                    // SwitchAction built above, wrapped in an IndexedAction.
                    builder.withGutters(
                        ActionWithTitle(
                            R.string.no,
                            FragmentActionRunner(2)
                        ),
                        ActionWithTitle(R.string.yes, IndexedAction(4, action))
                    )
                    builder.show()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * The cast is unchecked, so a function with other element types fails only when it reads an
     * element, not here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        return (target as Function1<List<*>, List<*>>).invoke(input as List<*>)
    }

    /**
     * The query is stored on the draft first, and the later checks read it back from there. Every
     * path returns an empty list, so results reach the UI through the component's recycler and
     * handler, not through the return value.
     */
    override fun onQueryReceived(query: QueryToken): List<String> {
        val component = target as ComposerBarComponent
        component.model.draft.suggestionsQuery = query
        val keywords = component.model.draft.suggestionsQuery.keywords
        // The mention path needs all three conditions: non-blank keywords, a token that starts
        // with the at-mention symbol resource, and mention support. Anything else falls through to
        // the hashtag or hide logic.
        if (keywords.isBlank() || !component.model.draft.suggestionsQuery.tokenString.startsWith(
                component.resolveString(R.string.symbol_at_mention)
            ) || !component.model.supportAtMentions
        ) {
            if (component.model.draft.suggestionsQuery.tokenString.startsWith(
                    "#"
                ) && component.model.supportHashtags
            ) {
                component.onHashtagSelected(null)
                val matcher = StringUtil.getHashtagsMatcher(
                    component.model.draft.suggestionsQuery.tokenString
                )
                val found = matcher.find()
                // This is true only when the first hashtag match spans the whole token. For
                // example, "#abc" matched as "#abc" gives 4 - 4 = 0, so it is true.
                val needsToShowDropdown =
                    found && query.tokenString.length - matcher.group().length == 0
                // The dropdown opens for a bare "#" or a whole-token match, and only when the
                // HASHTAGS flag is on for the current network.
                component.toggleHashtags(
                    if (component.model.draft.suggestionsQuery.tokenString == "#" || needsToShowDropdown) {
                        Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAGS)
                    } else {
                        false
                    }
                )
                // Clearing the adapter hides old suggestions while the new lookup waits.
                component.b.suggestionsRecycler.adapter = null
                // Dropping pending callbacks before posting debounces the lookup, so only the
                // newest query's runner fires. The delay depends on the keywords.
                component.hashtagHandler.removeCallbacksAndMessages(null)
                component.hashtagHandler.postDelayed(component.suggestionsRunner,
                    SuggestionsUtil.getDuration(component.model.draft.suggestionsQuery.keywords).toLong()
                )
            } else {
                // The query is neither a usable mention nor a hashtag, so both suggestion lists
                // are hidden.
                component.toggleMentions(false)
                component.toggleHashtags(false)
            }
            return ArrayList()
        } else {
            // Mentions use a fixed 300 ms delay on the same handler as hashtags. A mention query
            // therefore also cancels a pending hashtag lookup.
            component.toggleMentions(true)
            component.b.suggestionsRecycler.adapter = null
            val handler = component.hashtagHandler
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(component.suggestionsRunner, 300)
        }
        return ArrayList()
    }

    /**
     * The changed view's tag must be a CheerBarHolder. Its cheer author's full name replaces the
     * text in `cheerNameText`.
     */
    override fun onViewChange(view: View) {
        (target as LegacyCheerBarComponent).cheerNameText.text =
            (view.tag as LegacyCheerBarComponent.FeedCheerAdapter.CheerBarHolder).cheer.userFullName
    }

    /**
     * Only the second argument is read. A value of 5 moves focus to `lastName` and returns true,
     * and null or any other value returns false.
     */
    override fun accept(
        firstArgument: Any?,
        secondArgument: Any?,
        thirdArgument: Any?
    ): Any {
        val model = target as ExternalSignUpFragmentModel
        val result = secondArgument as Int?
        return when (result) {
            5 -> {
                model.lastName.requestFocus()
                true
            }
            else -> false
        }
    }
}
