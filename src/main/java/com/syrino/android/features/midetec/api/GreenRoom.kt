package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.spaces.api.FlexSpace

/**
 * A flex space that runs with the green room feature flag: the hosts' own room, which a host may
 * hide (leave) from the space menu.
 */
interface GreenRoom : FlexSpace
