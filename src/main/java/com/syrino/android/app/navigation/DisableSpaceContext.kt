package com.syrino.android.app.navigation

/**
 * Marks a screen that does not change the current space when it shows; the space that was current
 * before it stays the context.
 */
interface DisableSpaceContext
