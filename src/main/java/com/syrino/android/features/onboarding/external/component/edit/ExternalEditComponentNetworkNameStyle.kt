package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.data.models.Stroke

/**
 * The large network-name field of network creation: no label, the name entered in a bigger text.
 */
class ExternalEditComponentNetworkNameStyle : ExternalEditComponentOnboardingStyle() {
    override val inputTextStyleResId: Int get() = R.style.TextStyle1_White_Bold

    override fun computeInputStroke(themeData: ThemeData): Stroke = Stroke.createDefaultWidth(themeData.getLinkColor())
}
