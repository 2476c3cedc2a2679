/*
 * Lists one member's events in one space as cards on a paged list. create stores the member and
 * space id as arguments; onCreate reads the member back, and spaceId is read lazily on first use.
 * onCreateView sets up the title bar with a more menu and attaches the inner adapter. The adapter
 * fetches pages keyed by the last loaded event instance's index, binds each Event through an
 * EventCard into a reused card component, and shows the empty text whenever a fetch leaves no
 * items.
 */
package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch6.CallbackDispatcher2
import app.dispatch6.CallbackDispatcher3
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.Person
import com.syrino.android.databinding.MemberEventsListFragmentBinding
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.components.EventListCardComponent
import com.syrino.android.features.events.components.EventListCardModel
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The events a member takes part in, in one space (the current network unless a space id is
 * given), paged through MemberEventsListCallback.
 */
class MemberEventsListFragment : MBFragment()
{
    // A plain field, since MemberEventsMoreMenuHandler (Java) reads it directly.
    lateinit var member: Person
    /**
     * create always stores a space id, so the current network's id, given as the default, applies
     * only when the arguments lack one.
     */
    internal val spaceId: Long by lazy { getArgumentSafe(ARGUMENT_SPACE_ID, Network.current().id) }

    private val titleModel = TitleModel.createFor(this)
    private val titleComponent = TitleComponent(titleModel)
    /**
     * Assigned in onCreateView before the adapter exists, so the adapter's callbacks find it set.
     */
    private lateinit var binding: MemberEventsListFragmentBinding

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Without a stored member, a person built from blank thin data keeps member initialized.
        member = getArgumentSafe(ARGUMENT_MEMBER, Person.create(PersonThinData()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = MemberEventsListFragmentBinding.inflate(inflater, container, false)

        titleModel.setTitle(resolveString(R.string.events))
            .setColorStyle(TitleColorStyle.DEFAULT_DARK)
        // Each tap builds a new MemberEventsMoreMenuHandler for this fragment and passes it the
        // tapped icon model.
        titleModel.setPrimaryRightIcon(R.drawable.more_24, MNConsumer<IconGutterModel> { MemberEventsMoreMenuHandler(this).invoke(it) })
        titleComponent.attachToFragment(this, binding.topBarLayout.root)

        binding.recyclerview.layoutManager = LinearLayoutManager(binding.recyclerview.context)
        // The adapter is an inner class, so it reads spaceId, member and binding straight from
        // this fragment.
        binding.recyclerview.adapter = MemberEventsListCallback()

        return binding.root
    }

    /**
     * Pages of the member's event instances; CallbackDispatcher2 case 16 turns a page into events
     * and CallbackDispatcher3 case 19 reports a failed page.
     */
    inner class MemberEventsListCallback : PaginatedRecyclerViewAdapter<Event, MemberEventsListCallback.EventViewHolder>()
    {
        override fun getNumberPerPageForFetch() = EVENTS_PER_PAGE

        override fun fetchMoreItems()
        {
            // The cursor is the index of the last loaded event's instance, or null while the list
            // is empty; after a first page of 10 events it is the tenth event's index.
            NetworkPresenter.getMemberEventInstances(
                this@MemberEventsListFragment,
                spaceId,
                member.id,
                items.lastOrNull()?.data?.eventInstance?.index,
                EVENTS_PER_PAGE,
                CallbackDispatcher2(this, 16),
                CallbackDispatcher3(this, 19)
            )
        }

        override fun onFetchSuccess(items: MutableList<Event>?)
        {
            super.onFetchSuccess(items)
            // Checked after the page is appended, so it reflects the whole list.
            binding.emptyTextview.visibility = if (getItems().isEmpty()) View.VISIBLE else View.GONE
        }

        override fun onFetchFail(error: CommandError?)
        {
            super.onFetchFail(error)
            // A failed first fetch shows the empty text just as an empty page does; once items are
            // loaded, a failure leaves the list visible.
            binding.emptyTextview.visibility = if (getItems().isEmpty()) View.VISIBLE else View.GONE
        }

        /**
         * Each holder starts with a card on empty feed data; binding replaces its event.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EventViewHolder(
            EventListCardComponent(EventListCardModel(EventCard(FeedData())))
        )

        override fun onBindPaginatedViewHolder(holder: EventViewHolder, position: Int)
        {
            val card = PostCard.create(getItems()[position].data) as EventCard
            val model = holder.component.model
            // The handler captures this bind's card, so a recycled holder opens the event it now
            // shows.
            model.setOnClickHandler { ContentController.selectCard(card).go() }
            model.eventModel = card
            model.markDirty()
        }

        inner class EventViewHolder(val component: EventListCardComponent) :
            PaginatedRecyclerViewAdapter.ViewHolder(component.createView(layoutInflater))
        {
            override fun getContentView(): View = itemView

            /**
             * Rows have no loading view of their own.
             */
            override fun getLoadingView(): View? = null
        }
    }

    companion object
    {
        private const val ARGUMENT_MEMBER = "member"
        private const val ARGUMENT_SPACE_ID = "space_id"
        private const val EVENTS_PER_PAGE = 10

        // JvmOverloads also gives Java callers create(member), which uses the current network's
        // id.
        @JvmStatic
        @JvmOverloads
        fun create(member: Person, spaceId: Long = Network.current().id): MemberEventsListFragment
        {
            val fragment = MemberEventsListFragment()
            val arguments = fragment.arguments ?: Bundle()
            // putSerializable needs Person to be Serializable.
            arguments.putSerializable(ARGUMENT_MEMBER, member)
            arguments.putLong(ARGUMENT_SPACE_ID, spaceId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
