/*
 * Payload-free LiveSpacePresenceEvent singleton; one instance is shared across all uses.
 */
package com.syrino.android.features.live.api

object LiveSpacePresenceRefreshedEvent : LiveSpacePresenceEvent
