/*
 * Builds a popup settings screen for one space: a title, a notifications label and switch, and,
 * for spaces with more than one member, a footer button. The space comes from the fragment
 * arguments, written by create under the key "space" and read lazily by the space property. The
 * footer holds either a leave-space button or, for a paid space the current user has subscribed
 * to, a button that opens plan and purchase management. Both footer variants use the same divider,
 * button and spacing layout.
 */
package com.syrino.android.features.settings.fragments

import onboarding.actions.CancelOrLeaveAction
import app.callbacks8.CallbackConsumer
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.features.payments.PaymentController
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class SpaceManagementFragment : FullComponentFragment(), DisableSpaceContext
{
    // Lazy, so the arguments are first read when onSetupComponents touches the space, after create
    // has stored them; FlexSpace.EMPTY is passed as the default for a missing entry.
    internal val space: FlexSpace by lazy { getArgumentSafe<FlexSpace>("space", FlexSpace.EMPTY) }

    companion object
    {
        @JvmStatic
        fun create(space: FlexSpace): SpaceManagementFragment
        {
            val fragment = SpaceManagementFragment()
            // A freshly constructed fragment has no arguments yet, so a new Bundle is normally
            // made here.
            val arguments = fragment.arguments ?: Bundle()
            // The key "space" must match the one read by the space property, or the screen gets
            // the default space.
            val values = mutableMapOf<String, Serializable>("space" to space)
            for ((key, value) in values)
                arguments.putSerializable(key, value)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation() = true

    override fun onSetupComponents()
    {
        setBackgroundColorRes(ifDarkLight(R.color.white, R.color.semantic_placeholder))

        val titleModel = TitleModel.createFor(this)
        titleModel.setTitle(R.string.personal_settings)
        titleModel.setCornerStyle(1)
        titleModel.setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
        TitleComponent(titleModel).attachToFragment(this)

        addBodyComponent(DividerComponent.spaceDivider40dp())

        //receive notifications text
        addBodyComponent(TextComponent.create(R.string.receive_notifications, TextStyle.TEXT_STYLE_3_GREY_1_MEDIUM))

        //receive notifications switch
        addBodyComponent(
            SwitchComponent(SwitchModel().apply {
                setTitle(resolveString(R.string.space_notification_settings_label_template, space.name))
                setToggled(space.receiveNotifications)
                // Each toggle is sent to the server; the space follows on success and the switch
                // reverts on failure, so both stay in step.
                setOnClickHandler(CallbackConsumer(CallbackConsumer.Type.TOGGLE_NOTIFICATION_SWITCH.value, this, this@SpaceManagementFragment))
            })
        )

        // A space with a memberCount of 1 (or less) gets no footer button, only the title, label
        // and switch.
        if (space.memberCount > 1)
        {
            // Subscribers of a paid space manage their plan instead of leaving
            if (!space.isPaid)
                addLeaveSpaceButton()
            else if (User.current().hasSubscribedSpace(space.id))
            {
                addFooterComponent(DividerComponent.lineDividerLightBg())
                addFooterComponent(LegacyButtonComponent(LegacyButtonModel()).apply {
                    model.setTitle(R.string.manage_plans_and_purchases)
                    model.setOnClickHandler { PaymentController.launchPurchases(RxUtil.emptyAction) }
                    setStyle(126)
                })
                addFooterComponent(DividerComponent.spaceDivider20dp())
            }
            else
                addLeaveSpaceButton()
        }

        // Applied after all components are added; only the first two margins are set, to 20dp, and
        // the last two stay null.
        withBodyMarginsRes(R.dimen.pixel_20dp, R.dimen.pixel_20dp, null, null)
    }

    // Shared by the unpaid path and the paid-but-not-subscribed path, so both get the same footer
    // layout as the manage-plans button.
    private fun addLeaveSpaceButton()
    {
        addFooterComponent(DividerComponent.lineDividerLightBg())
        addFooterComponent(LegacyButtonComponent(LegacyButtonModel()).apply {
            // The title is filled from the space's siloName, not from the name used in the switch
            // title.
            model.setTitle(MNString.fromStringRes(R.string.leave_space_template, space.siloName))
            model.setOnClickHandler { CancelOrLeaveAction(1, model, this@SpaceManagementFragment).run() }
            setStyle(121)
        })
        addFooterComponent(DividerComponent.spaceDivider20dp())
    }
}
