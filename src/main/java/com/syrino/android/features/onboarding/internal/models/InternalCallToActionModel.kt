/*
 * Pairs a button title with the listener passed to that button's click handler.
 */
package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

data class InternalCallToActionModel(
    val title: MNString,
    val listener: MNConsumer<ButtonModel>
)
