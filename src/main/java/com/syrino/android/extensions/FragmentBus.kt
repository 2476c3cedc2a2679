/*
 * Function forms of the fragment bus accessors, returning the same application-wide buses as the
 * properties.
 */
package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import com.syrino.android.app.events.Event
import com.syrino.android.app.messages.Message
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication

fun Fragment.getEventBus(): Message.Bus<Event> = MBApplication.eventBus

/**
 * Renamed for the JVM because the extension above already compiles to a static
 * getEventBus(Fragment).
 */
@JvmName("getEventBusOf")
fun getEventBus(fragment: Fragment): Message.Bus<Event> = fragment.getEventBus()

fun Fragment.getNavigationBus(): Message.Bus<NavigationCommand> = MBApplication.navigationBus
