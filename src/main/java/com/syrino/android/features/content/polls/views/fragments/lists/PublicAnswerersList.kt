/*
 * Child tab listing the members who publicly chose one poll answer, paged 10 at a time. fetch
 * rejects a missing card or answer, requests the current page, and advances the page on success.
 * canFetchMore reports whether the last page had members, and resetPagination restores the start
 * state. Each row is a MemberListComponent. expandedMember records the row last expanded, so
 * repopulated rows show only that one as expanded. When no answerers are found, emptyContainer
 * shows a no-votes message.
 */
package com.syrino.android.features.content.polls.views.fragments.lists

import android.os.Bundle

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MemberListModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.TextModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedChildListFragment

import java.io.Serializable
import java.util.LinkedHashMap

@StabilityInferred(parameters = 0)
class PublicAnswerersList : LegacyBaseTabbedChildListFragment<MemberData>() {
    /**
     * Next page to request, starting at 1. Advanced only after a successful response.
     */
    private var pageNumber = 1
    /**
     * Becomes false only when a page comes back empty.
     */
    internal var hasMorePages = true

    /**
     * The keys "card" and "answer" match those written in create. Missing arguments give empty
     * defaults, which fetch rejects.
     */
    private val card: PollCard by lazy { getArgumentSafe("card", PollCard.empty()) }
    private val spaceIdLazy by lazy { card.owningSpaceTag.id }
    private val answerLazy: ChoiceData by lazy { getArgumentSafe("answer", ChoiceData()) }

    /**
     * Compared with == against each item in populateListItem to decide its expanded state.
     */
    internal var expandedMember: MemberData = MemberData()

    override fun canFetchMore(): Boolean = hasMorePages

    override fun createListItem(): BaseComponent<*, *> = MemberListComponent(
        MemberListModel()
    )

    override fun fetch(onSuccess: MNConsumer<List<MemberData>>, onError: MNConsumer<CommandError>) {
        // Without a real card and answer there is nothing to query, so the error is reported
        // without a network call.
        if (card.isEmpty()
            || answerLazy.isEmpty()
        ) {
            onError.accept(CommandError.genericError())
            return
        }

        // Page is incremented only after a successful response, so the first request asks for
        // page 1 and a failed request is retried with the same page.
        NetworkPresenter.getPublicAnswerers(
            handler = this,
            postId = card.postId,
            choiceId = answerLazy.id.toLong(),
            page = pageNumber,
            perPage = 10,
            onSuccess = { members ->
                pageNumber++
                hasMorePages = members.isNotEmpty()
                onSuccess.accept(members)
            },
            onError = onError
        )
    }

    /**
     * Builds a fresh component on every access rather than caching one.
     */
    override val emptyContainer: ContainerComponent get() {
        val model = ContainerModel()
        model.setGrey2Color()
        val component = ContainerComponent(model)
        component.setStyle(20)
        component.withHorizontalMarginsRes(R.dimen.pixel_16dp)
        component.withVerticalMarginRes(R.dimen.pixel_8dp)
        component.setAsFullWidth()
        component.addChild(
            TextComponent(
                TextModel()
                    .setText(MNString.fromStringRes(R.string.no_votes_choice))
                    .setStyle(TextStyle.TEXT_STYLE_3_WHITE_REGULAR)
            )
                .setHorizontalAlignment(1)
                .withHorizontalMarginsRes(R.dimen.pixel_32dp)
                .withVerticalMarginRes(R.dimen.pixel_24dp)
        )
        return component
    }

    /**
     * Always false for this list.
     */
    override fun needsRefresh(): Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        // Runs after super.onSetupComponents(), so the list is left without a header component.
        clearHeaderComponent()
    }

    /**
     * Called to restart the list: the next fetch asks for page 1 and more pages are allowed again.
     */
    override fun resetPagination() {
        pageNumber = 1
        hasMorePages = true
    }

    override fun populateListItem(listItem: BaseComponent<*, *>, item: MemberData) {
        // The cast holds because createListItem only ever creates MemberListComponent.
        val component = listItem as MemberListComponent
        component.model.also {
            // Only a row whose item equals expandedMember is shown expanded.
            it.isExpanded = expandedMember == item
            it.setMember(item, OwnableSpace[spaceIdLazy])
            // Marked dirty after the model changes so the row redraws with the new member and
            // expanded state.
            it.markDirty()
        }

        // Expanding a row only records its item. Other rows update their expanded state the next
        // time they are populated.
        component.onExpandedListener = MNConsumer { expandedMember = item }
    }

    companion object {
        fun create(
            card: PollCard,
            answer: ChoiceData,
        ): PublicAnswerersList {
            val list = PublicAnswerersList()
            // Reuses an existing arguments bundle if one is present, then stores the card and
            // answer under the keys read lazily above.
            val arguments = list.arguments ?: Bundle()
            val map = LinkedHashMap<String, Serializable>()
            map["card"] = card
            map["answer"] = answer
            for ((key, value) in map) {
                arguments.putSerializable(key, value)
            }
            list.arguments = arguments
            return list
        }
    }
}
