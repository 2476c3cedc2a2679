/*
 * Stateless singleton LiveSpacePresenceEvent with no fields, so every use shares one instance.
 */
package com.syrino.android.features.live.api

object LiveSpacePresenceSearchTermUpdatedEvent : LiveSpacePresenceEvent
