/*
 * Shows a full-screen popup saying the current user's subscription to a space has expired, and
 * offers ways to move on. The space comes in through create as a serialized argument and is read
 * lazily. onSetupComponents then builds a title, the space's avatar and name, two explanatory
 * texts and three footer buttons. Back presses are answered with true. onCreate turns off
 * dismissal on the full-screen dialog container when one exists. Two of the buttons send
 * navigation from coroutines in the fragment's lifecycle scope: one goes to the space's id and the
 * other sends a PopToNetworkRoot command on the navigation bus.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.getNavigationBus
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch

@SuppressLint("WrongConstant")
class ExpiredSubscriptionPopup : FullComponentFragment(), DisableSpaceContext, OnBackInterceptListener {

    /**
     * The key must match the one used in create. The value is computed on first access and then
     * kept, with FlexSpace.EMPTY as the fallback.
     */
    internal val space: FlexSpace by lazy { getArgumentSafe("space", FlexSpace.EMPTY) }

    override fun isPopupNavigation() = true

    /**
     * There is no branch here, so every back press gets true whatever the screen's state.
     */
    override fun onBackPressed() = true

    //region Lifecycle Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe call means nothing happens when getInstance returns null.
        FullScreenContainerDialog.getInstance()?.enableDismiss(false)
    }

    override fun onSetupComponents() {
        TitleComponent(TitleModel.createFor(this))
            .apply {
                model.apply {
                    // Removes the header's primary left item before the title and styles are
                    // applied.
                    removePrimaryLeftItem()
                    setTitle(R.string.expired_subscription)
                    setCornerStyle(1)
                    setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
                }
                attachToFragment(this@ExpiredSubscriptionPopup)
            }

        // Only the light avatar URL is passed, as a one-element list, together with the space
        // name.
        val attribution = AttributionModel()
            .withStyle(AttributionModel.Style.DETAIL_LIGHT_NO_MARGINS)
            .setImageUrls(listOf(space.lightAvatarUrl))
            .setTitleText(space.name)

        addBodyComponent(AttributionComponent(attribution))
        addBodyComponent(DividerComponent.spaceDivider20dp())
        // The template is filled with the first name of whichever user User.current() returns when
        // setup runs.
        addBodyComponent(TextComponent.create(
            resolveString(R.string.trouble_with_subscription_template, User.current().firstName),
            TextStyle.TEXT_STYLE_3_GREY_1_BOLD
        ))
        addBodyComponent(DividerComponent.spaceDivider10dp())
        // This second template is filled with the space name instead of the user's name.
        addBodyComponent(TextComponent.create(
            resolveString(R.string.choose_plan_for_access_template, space.name),
            TextStyle.TEXT_STYLE_3_GREY_1_REGULAR
        ))

        addFooterComponent(LegacyButtonComponent
            .create(R.string.choose_new_plan, 105)
            .apply {
                model.setThemeContext(space)
                    .setOnClickHandler {
                        // The coroutine belongs to lifecycleScope, so it is cancelled once the
                        // fragment's lifecycle is destroyed.
                        lifecycleScope.launch {
                            // Navigation targets the space by its id alone; the rest of the
                            // FlexSpace is not passed.
                            sendNavigationCommand(NavigateToSpace(
                                spaceId = space.id,
                                onSuccess = {}
                            ))
                        }
                    }
            }
        )

        addFooterComponent(LegacyButtonComponent
            .create(R.string.back_to_network, 202)
            .apply {
                model.setThemeContext(space)
                    .setOnClickHandler {
                        lifecycleScope.launch {
                            // Unlike the button above, this one sends the command directly through
                            // the fragment's navigation bus rather than through
                            // sendNavigationCommand.
                            this@ExpiredSubscriptionPopup.getNavigationBus().send(PopToNetworkRoot())
                        }
                    }
            }
        )

        addFooterComponent(LegacyButtonComponent
            .create(R.string.need_help_contact_support, 140)
            .setOnClickListener { })

        // The body gets 16dp in the first three slots and 0dp in the fourth. The footer below puts
        // its 0dp in the third slot instead.
        withBodyMarginsRes(
            R.dimen.pixel_16dp, R.dimen.pixel_16dp,
            R.dimen.pixel_16dp, R.dimen.pixel_0dp
        )

        withFooterMarginsRes(
            R.dimen.pixel_16dp, R.dimen.pixel_16dp,
            R.dimen.pixel_0dp, R.dimen.pixel_16dp
        )
    }
    //endregion Lifecycle

    companion object {
        @JvmStatic fun create(flexSpace: FlexSpace): ExpiredSubscriptionPopup
            = ExpiredSubscriptionPopup().apply {
                arguments = Bundle().apply {
                    // Serializes the space under the same "space" key that the lazy property
                    // reads.
                    putSerializable("space", flexSpace)
                }
            }
    }
}
