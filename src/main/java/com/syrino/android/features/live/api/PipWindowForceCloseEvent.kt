/*
 * Stateless singleton Event with no payload, so every use shares one instance.
 */
package com.syrino.android.features.live.api

import com.syrino.android.app.events.Event

object PipWindowForceCloseEvent : Event
