package com.syrino.android.app.events

import com.syrino.android.app.messages.Message

/**
 * A message on the app-wide event bus: data changes that screens react to.
 */
interface Event : Message
