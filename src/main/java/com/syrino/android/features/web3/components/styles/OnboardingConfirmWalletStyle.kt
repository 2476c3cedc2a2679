/*
 * Confirm-wallet style for onboarding: it overrides every hook of BaseConfirmWalletStyle except
 * computeStatusStyle, switching most text styles to white ones and the footnote, terms and privacy
 * styles to their _DARK counterparts. Colours go through ifDarkLight with grey_2, grey_3 and
 * grey_4, and the signed-in block uses the onboarding signed-in style.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle

class OnboardingConfirmWalletStyle : BaseConfirmWalletStyle() {

    override fun computeMainTextStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_3_WHITE_REGULAR
    }

    override fun computeTitleTextStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_3_WHITE_BOLD
    }

    /**
     * Returns 6 here against the base class's 7; like computeStatusStyle it is a plain Int, not a
     * TextStyle.
     */
    override fun computeFeatureListStyle(theme: ThemeData): Int {
        return 6
    }

    override fun computeFeatureSeeMoreStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_4_WHITE_REGULAR
    }

    /**
     * The subtitle stays grey but moves from GREY_4 to GREY_6, the only text style here not
     * switched to a white or _DARK variant.
     */
    override fun computeSubtitleTextStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_5_GREY_6_REGULAR
    }

    override fun computeFootnoteStyle(theme: ThemeData): TextStyle {
        return TextStyle.FOOTNOTE_DARK
    }

    override fun computeTermsOfUseStyle(theme: ThemeData): TextStyle {
        return TextStyle.TERMS_OF_USE_DARK
    }

    override fun computePrivacyPolicyStyle(theme: ThemeData): TextStyle {
        return TextStyle.PRIVACY_POLICY_DARK
    }

    /**
     * The grey_2 background matches the row background in OnboardingWalletListItemStyle, while the
     * border and divider use grey_4 and grey_3.
     */
    override fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
    }

    override fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_4, MNColor.semantic_placeholder)
    }

    override fun computeDividerColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
    }

    /**
     * Only this subclass replaces the signed-in style; InternalConfirmWalletStyle keeps the base
     * empty one.
     */
    override fun getSignedInStyle(): ExternalSignedInAsStyle {
        return ExternalSignedInAsOnboardingStyle()
    }

}
