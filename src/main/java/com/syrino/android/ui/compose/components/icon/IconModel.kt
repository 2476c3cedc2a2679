/*
 * Carries the drawable, optional tint and description that IconComponent draws; a null tint means
 * the current content color is used.
 */
package com.syrino.android.ui.compose.components.icon

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString

/**
 * Compose may skip recomposition when an equal model is passed again.
 */
@Immutable
data class IconModel(
    @DrawableRes val iconResourceId: Int,
    val iconTint: MNColor? = null,
    val contentDescription: MNString,
)
