/*
 * Property forms of isCurrentNetwork for non-null spaces, and its negation.
 */
package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.OwnableSpace

val OwnableSpace.isCurrentNetwork: Boolean
    get() = isCurrentNetwork()

val OwnableSpace.isNotCurrentNetwork: Boolean
    get() = !isCurrentNetwork()
