/*
 * Supplies the texts, colours and actions for a profile prompt card that has both an unfinished
 * view and a finished view. Each value defaults to the prompt's data. Subclasses must supply the
 * icon and the primary and secondary actions for the unfinished view, and may override any of the
 * defaults. The finished view reads the complete* values and calls back into openSearchForm and
 * onFollowupButtonClick. currentState adjusts the parent's state according to the suggested
 * members model.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base.large

import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.LegacyListIndexablePageableModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.feed.cards.prompt.profile.ProfilePromptSetCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualProfilePromptCard

abstract class LargeIndividualPromptCard(
    prompt: PromptData,
    promptSet: ProfilePromptSetCard
) : IndividualProfilePromptCard(prompt, promptSet) {
    /**
     * The incomplete* defaults are read from the prompt once, when the card is constructed.
     */
    open val incompleteTitleTextColor: MNColor = prompt.titleColor
    open val incompleteTitle: MNString = prompt.getTitleWithFallback()
    open val incompleteSubtitleTextColor: MNColor = prompt.textColor
    open val incompleteSubtitle: MNString = MNString.fromString(prompt.text)
    /**
     * The secondary action may be null. The icon resource and the primary action must always be
     * given.
     */
    abstract val incompleteIconResId: Int
    abstract val incompletePrimaryAction: ActionWithTitle
    abstract val incompleteSecondaryAction: ActionWithTitle?
    open val completeTitle: MNString = MNString.fromStringRes(R.string.info_saved_template, prompt.itemTypeText)
    open val completeSubtitle: MNString = MNString.EMPTY
    /**
     * The default is non-null, so the finished view shows a secondary button unless a subclass
     * overrides this with null.
     */
    open val completeSecondaryAction: ActionWithTitle? = ActionWithTitle(R.string.see_more_profile) { }
    /**
     * With the default of null, the finished view shows the checked-circle image instead of
     * suggested members or an invite button.
     */
    open val completeSuggestedMembersModel: LegacyIndexablePageableModel<Avatar>?
        get() = null
    open val transitionAction: MNConsumer<MNAction>?
        get() = null

    /**
     * Appends one fetched page of members to a suggested members model as avatars and reports how
     * many came.
     */
    protected fun LegacyListIndexablePageableModel<Avatar>.addPage(page: ListData<MemberData>, onSuccess: MNConsumer<Int>) {
        // Each member becomes one person avatar, and the avatars are added after the items already
        // held.
        items.addAll(page.items.map { Avatar.createForPerson(it) })
        onSuccess.accept(page.size())
    }

    /**
     * With no members to suggest, the member is offered to invite people to the network instead.
     */
    fun openSearchForm() {
        InviteFragment.createForSpace(Network.current().id).show()
    }

    /**
     * The next button of the completed view moves the set on to the following prompt.
     */
    fun onFollowupButtonClick() {
        transitionToNextPrompt()
    }

    companion object {
        /**
         * These are the starting page number and the page size for fetching suggested members.
         */
        const val SUGGESTED_MEMBERS_PAGE = 1
        const val SUGGESTED_MEMBERS_PAGE_SIZE = 20
    }

    /**
     * Any state other than 3 passes through unchanged. For example, if the parent gives 3 and the
     * model has a next page, the result is 2. If the parent gives 3 and the model is null or has
     * no next page, the result stays 3.
     */
    override val currentState: Int get() {
        val initialCurrentState = super.currentState
        // A complete card whose suggested members have more pages falls back to state 2
        if(initialCurrentState == 3) {
            // The open property is copied once into a local. This lets the null check and the
            // hasNext read apply to the same object, because Kotlin cannot smart-cast an open
            // property.
            val suggestedMembersModel = completeSuggestedMembersModel
            return when {
                suggestedMembersModel != null && suggestedMembersModel.hasNext -> {
                    2
                }
                else -> {
                    initialCurrentState
                }
            }
        }
        return initialCurrentState
    }
}
