/*
 * Base for compact profile prompt cards: subclasses must supply the tap action, while the title
 * text and color default from the prompt data and are read by the small complete and incomplete
 * views when they populate.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.small

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard

abstract class SmallIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualProfilePromptCard(prompt, promptSet) {

    abstract val incompleteTitleClickListener: MNAction

    /**
     * Both defaults are read from the prompt once, when the card is built, and subclasses may
     * override either one.
     */
    open val incompleteTitleText: MNString = prompt.getTitleWithFallback()
    open val incompleteTitleColor: MNColor = prompt.getTitleColor()

    /**
     * Left null, the small complete view ends a transition on its own after a fixed delay.
     */
    open val transitionAction: MNConsumer<MNAction>? = null

}
