package com.syrino.android.app.models.spaces.api

/**
 * An ownable space as its About page shows it.
 */
interface AboutSpace : OwnableSpace {

    val canInvite: Boolean
        get() = canInvite()
}
