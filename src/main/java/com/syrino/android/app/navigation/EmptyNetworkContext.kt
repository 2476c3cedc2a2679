package com.syrino.android.app.navigation

/**
 * Marks a screen shown outside any network (onboarding), whose space context is empty.
 */
interface EmptyNetworkContext
