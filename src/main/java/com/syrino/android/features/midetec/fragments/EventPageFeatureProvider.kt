/*
 * Exposes the event page feature of the fragment's primary space context.
 */
package com.syrino.android.features.midetec.fragments

private fun FlexSpaceFragment.EventPageFeatureProvider() = primarySpaceContext.eventPageFeature
