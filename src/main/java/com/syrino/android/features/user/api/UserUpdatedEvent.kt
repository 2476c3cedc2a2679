/*
 * An event carrying updated user data together with the post, comment and event-instance ids it
 * affects.
 */
package com.syrino.android.features.user.api

import com.syrino.android.app.events.Event
import com.syrino.android.app.realtime.data.UserUpdatedData

data class UserUpdatedEvent(
    val data: UserUpdatedData,
    val affectedEntities: UserUpdatedAffectedEntities
) : Event
