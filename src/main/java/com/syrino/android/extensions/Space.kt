package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

/** True when this space is the network the app is currently in. */
fun OwnableSpace?.isCurrentNetwork(): Boolean = this is Network && Network.isCurrent(id)

fun OwnableSpace?.asFlexSpace(): FlexSpace? = this as? FlexSpace

fun OwnableSpace?.hasCourse(): Boolean = asFlexSpace()?.hasCourse == true
