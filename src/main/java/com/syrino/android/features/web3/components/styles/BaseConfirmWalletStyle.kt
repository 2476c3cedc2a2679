/*
 * Supplies default text styles, colours and a signed-in style for a confirm-wallet screen, each
 * through an open method that subclasses override one by one. Every colour and text hook takes the
 * current ThemeData so an override can depend on it, though the defaults here return fixed values
 * and the colour defaults are MNColor.EMPTY.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.TextStyle
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.onboarding.external.component.signedinas.ExternalSignedInAsEmptyStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle

abstract class BaseConfirmWalletStyle {
    open fun computeMainTextStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_3_GREY_3_REGULAR
    }

    open fun computeTitleTextStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_3_GREY_1_BOLD
    }

    /**
     * Returns a plain Int rather than a TextStyle; InternalConfirmWalletStyle keeps this 7, while
     * OnboardingConfirmWalletStyle overrides it with 6.
     */
    open fun computeFeatureListStyle(theme: ThemeData): Int {
        return 7
    }

    open fun computeFeatureSeeMoreStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_4_GREY_3_REGULAR
    }

    open fun computeSubtitleTextStyle(theme: ThemeData): TextStyle {
        return TextStyle.TEXT_STYLE_5_GREY_4_REGULAR
    }

    open fun computeFootnoteStyle(theme: ThemeData): TextStyle {
        return TextStyle.FOOTNOTE
    }

    /**
     * Also a plain Int; neither confirm style overrides it, so both return 5.
     */
    open fun computeStatusStyle(theme: ThemeData): Int {
        return 5
    }

    open fun computeTermsOfUseStyle(theme: ThemeData): TextStyle {
        return TextStyle.TERMS_OF_USE
    }

    open fun computePrivacyPolicyStyle(theme: ThemeData): TextStyle {
        return TextStyle.PRIVACY_POLICY
    }

    open fun computeDetailsBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeDetailsBorderColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeDividerColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    /**
     * Takes no theme, unlike the other hooks; the default empty signed-in style is replaced only
     * by the onboarding variant.
     */
    open fun getSignedInStyle(): ExternalSignedInAsStyle {
        return ExternalSignedInAsEmptyStyle()
    }

}
