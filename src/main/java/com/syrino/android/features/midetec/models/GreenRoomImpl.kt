package com.syrino.android.features.midetec.models

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.features.midetec.api.GreenRoom

/**
 * Wraps a flex space whose green room flag is on; everything is answered by the wrapped space.
 */
class GreenRoomImpl(private val flexSpace: FlexSpace) : GreenRoom, FlexSpace by flexSpace
