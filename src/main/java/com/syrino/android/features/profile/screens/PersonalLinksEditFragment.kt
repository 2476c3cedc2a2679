/*
 * Lets the current user edit their personal links as a list of link editor items, pre-filled from
 * the user's saved links and capped at the AppConfig maximum. onSetupComponents builds the title
 * bar, the hint text and the list, and must run first because the other methods use the lateinit
 * listCreator. Tapping the add button goes through addNewLinkItem, which adds an item only when no
 * item has an empty link. The title's done button calls saveLinks, which stores the non-empty
 * links on the user and navigates back. Keyboard visibility and body taps act on every item.
 */
package com.syrino.android.features.profile.screens

import app.dispatch3.MultiConsumer
import com.syrino.android.features.profile.components.LinkEditModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.KeyboardHandler

class PersonalLinksEditFragment : FullComponentFragment(), DisableSpaceContext
{
    // The title model is fixed here, and its title text and done button are set in
    // onSetupComponents.
    private val titleComponent = TitleComponent(TitleModel.createFor(this).apply {
        this.cornerStyle = 1
        this.colorStyle = TitleColorStyle.DEFAULT_DARK
    })

    // This is assigned in onSetupComponents, and any call that reaches it before then throws
    // UninitializedPropertyAccessException.
    internal lateinit var listCreator: ListCreatorContainerComponent<LinkEditComponent>

    // Runs the link filters of every link item
    fun checkLinkFilters()
    {
        // A new MultiConsumer(3) is created for each item.
        listCreator.iterateOnItems { component ->

            MultiConsumer(3).accept(component)
        }
    }

    override fun isPopupNavigation() = true

    override fun onSetupComponents()
    {
        // The background uses grey_2 or semantic_placeholder, depending on the dark or light
        // theme.
        setBackgroundColorRes(ifDarkLight(R.color.grey_2, R.color.semantic_placeholder))
        titleComponent.apply {
            this.model.apply {
                this.setTitle(R.string.personal_links)
                this.setPrimaryRightTextButton(R.string.done) { saveLinks() }
            }
            this.attachToFragment(this@PersonalLinksEditFragment)
        }

        // The hint text shows the same AppConfig maximum that the list uses as its maxSize.
        addBodyComponent(TextComponent.create(
            resolveString(R.string.copy_personal_links_below_template, AppConfig.getMaxPersonalLinks()),
            TextStyle.TEXT_STYLE_3_WHITE_REGULAR,
            1)
        )

        // The factory gives each item a fresh LinkEditComponent with its own LinkEditModel.
        listCreator = ListCreatorContainerComponent<LinkEditComponent>(ListCreatorContainerModel()) {
            LinkEditComponent(LinkEditModel())
        }
        listCreator.withTopMarginRes(R.dimen.pixel_24dp)
        listCreator.createView(layoutInflater)

        // One item is created per saved link, so 2 saved links give 2 items, and the !! throws if
        // personalLinks is null.
        listCreator.prePopulate(User.current().personalLinks!!.size, PersonalLinkResolver())
        listCreator.model.apply {
            this.maxSize = AppConfig.getMaxPersonalLinks()
            this.maxItemReachedText = MNString.fromStringRes(R.string.error_max_link_count)
            this.onNewButtonClicked = MNAction { addNewLinkItem() }
        }
        addBodyComponent(listCreator)
        // While the keyboard is shown every item is disabled, and once it hides they are enabled
        // again, each being re-rendered.
        KeyboardHandler.bindKeyboardListener(rootView, this) { active ->

            listCreator.iterateOnItems { component ->

                component.model.apply {
                    markEnabled(!active)
                }
                component.renderAndPopulate()
            }
        }
        setBodyClickListener {

            checkLinkFilters()
        }
        withBodyMarginsRes(R.dimen.pixel_16dp)
    }

    private fun addNewLinkItem()
    {
        // return@iterateOnItems only skips the current item, so this flag makes the scan ignore
        // every item after the first empty one.
        var undefinedFound = false
        listCreator.iterateOnItems {
            if (undefinedFound) return@iterateOnItems

            it.model.apply {
                // With items A (filled), B (empty) and C, A and B are disabled and re-rendered,
                // only B goes to MultiConsumer, C is untouched, and no item is added.
                markEnabled(false)
            }
            it.renderAndPopulate()

            if(it.model.resolvedLink.isEmpty()) MultiConsumer(3).accept(it)
            // An undefined link stops the scan, and the return below leaves addNewLinkItem, so no
            // new item is created until that link is filled in.
            if(it.model.resolvedLink.isEmpty()) undefinedFound = true
        }
        if (undefinedFound) return

        // A new empty item goes at the end; the add is signalled like a tap on the add button.
        listCreator.addItem(false)
    }

    internal fun saveLinks()
    {
        val user = User.current()
        val links = arrayListOf<EmbeddedLinkData>()
        listCreator.iterateOnItems {

            // Empty links are dropped and the order is kept, so 3 items with one empty save 2
            // links.
            it.model.resolvedLink.let { link ->

                if(!link.isEmpty()) links.add(link)
            }
        }
        // The user's list is replaced as a whole before the screen is left.
        user.setPersonalLinks(links)
        FragmentNavigator.handleBackPressed()
    }

    companion object
    {
        @JvmStatic fun create() = PersonalLinksEditFragment()
    }
}
