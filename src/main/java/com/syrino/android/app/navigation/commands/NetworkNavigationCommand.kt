package com.syrino.android.app.navigation.commands

/**
 * Marks a navigation command that can be carried out at the network level.
 */
interface NetworkNavigationCommand
