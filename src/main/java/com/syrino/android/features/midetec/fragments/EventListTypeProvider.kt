/*
 * Reads the event list type argument, passing "upcoming" as its fallback value.
 */
package com.syrino.android.features.midetec.fragments

private fun FlexSpaceFragment.EventListTypeProvider(): String =
    getArgumentSafe("event_list_type", "upcoming")
