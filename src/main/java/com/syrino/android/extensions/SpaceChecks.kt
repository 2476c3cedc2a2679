/*
 * Argument forms of the space checks; a null space yields false for both.
 */
package com.syrino.android.extensions

import com.syrino.android.app.models.spaces.api.OwnableSpace

fun isCurrentNetwork(space: OwnableSpace?): Boolean = space.isCurrentNetwork()

fun hasCourse(space: OwnableSpace?): Boolean = space.hasCourse()
