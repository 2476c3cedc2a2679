/*
 * Function object that writes a choice's vote count into a text view, using a plural template, and
 * colours it with the component's foreground colour.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.views.CustomTextView

internal class ShowVoteCountAction(
    private val data: ChoiceData,
    private val component: PollMultipleChoiceComponent
) : (CustomTextView) -> Unit {
    override fun invoke(t: CustomTextView) {
        // The tally is passed twice: once as the quantity that picks the plural form, and once as
        // the value put into the template.
        t.setText(
            MNString.fromPluralStringRes(
                R.plurals.x_votes_template,
                data.tally,
                data.tally
            )
        )
        t.setTextColor(component.model.foregroundColor)
    }
}
