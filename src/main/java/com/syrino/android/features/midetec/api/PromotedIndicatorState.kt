package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.colors.MNColor

/**
 * The star shown beside a promoted space the user has not joined, in the space's colour.
 */
class PromotedIndicatorState(color: String)
{
    val indicatorColor: MNColor = MNColor.fromString(color)
}
