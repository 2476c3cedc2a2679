/*
 * Base colour hooks for one wallet row (background, address text and provider name), each
 * returning MNColor.EMPTY until a subclass such as InternalWalletListItemStyle or
 * OnboardingWalletListItemStyle overrides all three.
 */
package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

abstract class BaseWalletListItemStyle {

    open fun computeBackgroundColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeAddressTextColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }

    open fun computeProviderNameColor(theme: ThemeData): MNColor {
        return MNColor.EMPTY
    }
}
