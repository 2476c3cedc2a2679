/*
 * Creates a discovery screen for the hosting fragment's primary space context.
 */
package com.syrino.android.features.midetec.fragments

import com.syrino.android.features.carousel.screens.DiscoveryFragment

private fun FlexSpaceFragment.DiscoveryFragmentFactory() = DiscoveryFragment.forSpace(primarySpaceContext)
