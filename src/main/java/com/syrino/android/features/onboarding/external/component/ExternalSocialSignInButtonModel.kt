/*
 * Holds the settings for one social sign-in button: label, icon, icon tint, background drawable
 * and tint, and text colour. The companion factories each return a new model with a label and icon
 * set. Facebook and LinkedIn also set a brand icon colour, and Google leaves the icon untinted.
 * Colours that depend on the theme are chosen by ifDarkLight when the model is built.
 */
package com.syrino.android.features.onboarding.external.component

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalSocialSignInButtonModel :

    BaseComponentModel<ExternalSocialSignInButtonModel>() {

    @DimenRes
    var icon = 0

    var label = MNString.EMPTY

    /**
     * When this is EMPTY the component removes the icon tint and does not paint one.
     */
    var iconColor = MNColor.EMPTY

    /**
     * Like textColor, this is picked by ifDarkLight once per model instance.
     */
    var buttonBackgroundTint = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)

    @DrawableRes
    var buttonBackgroundRes = R.drawable.rounded_rectangle_4dp_fill

    var textColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)

    companion object {

        // The Google icon is left untinted because its drawable already carries its colours.
        fun createForGoogle() = ExternalSocialSignInButtonModel().apply {
            label = MNString.fromStringRes(R.string.continue_with_google)
            icon = R.drawable.googleg_standard_color_18
        }

        // Facebook and LinkedIn tint their icons with the brand colour resource.
        fun createForFacebook() = ExternalSocialSignInButtonModel().apply {
            label = MNString.fromStringRes(R.string.continue_with_facebook)
            iconColor = MNColor.fromColorRes(R.color.com_facebook_blue)
            icon = R.drawable.com_facebook_button_icon
        }

        fun createForLinkedIn() = ExternalSocialSignInButtonModel().apply {
            label = MNString.fromStringRes(R.string.continue_with_linkedin)
            iconColor = MNColor.fromColorRes(R.color.linkedin_branding)
            icon = R.drawable.linkedin_login_54
        }
    }
}
