package com.syrino.android.app.navigation

/**
 * Marks a screen filtered by two spaces: its primary space and a secondary one inside it.
 */
interface DualSpaceContext
