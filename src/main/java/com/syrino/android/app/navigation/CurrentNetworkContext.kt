package com.syrino.android.app.navigation

/**
 * Marks a screen whose space context is the current network.
 */
interface CurrentNetworkContext
