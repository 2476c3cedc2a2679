/*
 * Shows a searchable list of contacts to invite by SMS. show() packs the space id, referral link
 * and contact list into the argument bundle. onCreate reads them back and builds the invite text:
 * a network template when the space is a Network, otherwise a space template with the silo and
 * space names. It then creates a LegacyComponentAdapter with a ContactBinder. onSetupComponents
 * attaches the title, a search-bar header that filters the adapter source, a divider and the
 * recycler. inviteContactsListAdapter is lateinit, so onSetupComponents and the search listener
 * rely on onCreate having run first.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.app.callbacks.MNAction
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.component.searchbar.style.LightSearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.R
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo_base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment

class InviteContactsFragment : FullComponentFragment(), DisableSpaceContext
{
    // Read lazily from the arguments, falling back to the current network's id when no space was
    // passed.
    private val spaceId by lazy { getArgumentSafe(Fields.SPACE, Network.current().id) }
    private val referralLink by lazy { getArgumentSafe(Fields.REFERRAL_LINK, String.empty()) }

    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val searchBarComponent = SearchBarComponent(SearchBarModel.create(LightSearchBarStyle()))
    private val dividerComponent = DividerComponent.separator(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))

    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // Full, unfiltered list; searches build filtered copies from it and never modify it.
    internal lateinit var contactList: ArrayList<ContactBody>
    internal lateinit var inviteContactsListAdapter: LegacyComponentAdapter<ContactBody>

    // The body itself does not scroll; vertical scrolling is left to the recycler, as the two
    // overrides below report.
    override fun canBodyScroll(): Boolean
    {
        return false
    }

    override fun canScrollDown(): Boolean
    {
        // A direction of 1 asks whether the list can move further down; only when it is at the
        // bottom does the parent's answer decide.
        return recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()
    }

    override fun canScrollUp(): Boolean
    {
        return recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        contactList = getArgumentSafe(Fields.CONTACTS, arrayListOf())

        // An unknown id falls back to the current network, so a stale id is sent the network
        // template.
        val space = Spaces.get(spaceId) ?: Network.current()
        val isAmbassador = space is Network
        val inviteMessage = if (isAmbassador)
        {
            MNString.fromStringRes(R.string.ambassador_invite_template, referralLink).get(this)
        }
        else
        {
            MNString.fromStringRes(R.string.ambassador_space_invite_template, space.siloName, space.name, referralLink).get(this)
        }

        val contacts = Contacts.create(contactList)
        inviteContactsListAdapter = LegacyComponentAdapter.create(this, contacts, requireContext()).apply {
            // The formatted invite message, not the bare link, is passed as ContactBinder's
            // referralLink, so the SMS body carries the whole message.
            registerComponentBinder(ContactBinder(this@InviteContactsFragment, inviteMessage))
        }
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()

        // Created here with viewContext before onSetupComponents assigns it to the recycler model.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    override fun onSetupComponents()
    {
        titleComponent.apply {
            model.apply {
                colorStyle = TitleColorStyle.DEFAULT_LIGHT
                setTitle(R.string.choose_contacts)
                toggleBottomDivider(false)
            }
        }.also { it.attachToFragment(this) }

        searchBarComponent.apply {
            model.apply {
                setSearchHint(R.string.search)
                onNewSearchTermListener = MNAction {
                    // Case-insensitive substring match on the name: the term "an" keeps both
                    // "Anna" and "Dan", and an empty term matches every contact. The adapter
                    // source is swapped for the filtered copy, then notifyDataSetChanged redraws
                    // all rows.
                    inviteContactsListAdapter.updateSource(Contacts.create(ArrayList(contactList.filter { it.name.contains(searchTerm, ignoreCase = true) }))).notifyDataSetChanged()
                }
            }
        }.also { addHeaderComponent(it) }

        addBodyComponent(dividerComponent)

        addBodyComponent(recyclerComponent.apply {
            model.apply {
                adapter = inviteContactsListAdapter
                layoutManager = recyclerLayoutManager
                isSwipeToRefreshEnabled = false
            }
        })
    }

    private object Fields
    {
        const val SPACE = "space"
        const val REFERRAL_LINK = "referral_link"
        const val CONTACTS = "contacts"
    }

    companion object
    {
        @JvmStatic
        fun show(spaceId: Long, referralLink: String, contacts: ArrayList<ContactBody>)
        {
            val fragment = InviteContactsFragment()
            // A freshly constructed fragment has no arguments, so a new Bundle is used.
            val arguments = fragment.arguments ?: Bundle()

            arguments.apply {
                mapOf(
                        Fields.SPACE to spaceId,
                        Fields.REFERRAL_LINK to referralLink,
                        Fields.CONTACTS to contacts
                ).forEach {
                    // All three values go in as Serializable; the fragment reads them back with
                    // getArgumentSafe under the same Fields keys.
                    putSerializable(it.key, it.value)
                }
            }

            fragment.arguments = arguments
            fragment.show()
        }
    }
}
