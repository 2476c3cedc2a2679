/*
 * Builds an events screen for the primary space, reading the lazy list type only here.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.events.screens.EventsFragment

private fun FlexSpaceFragment.EventsFragmentFactory(eventListType: Lazy<String>) =
    EventsFragment.create(primarySpaceContext, eventListType.value)
