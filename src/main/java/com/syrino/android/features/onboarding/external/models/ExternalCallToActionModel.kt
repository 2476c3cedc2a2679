/*
 * Bundles what an external call-to-action needs: a title string, an optional click analytics
 * event, and a listener that receives a ButtonModel.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

/**
 * Only title and listener must be passed, since the analytics event defaults to null.
 */
data class ExternalCallToActionModel(
    val title: MNString,
    val clickAnalyticsEventModel: ClickAnalyticsEventModel? = null,
    val listener: MNConsumer<ButtonModel>
)
