package com.syrino.android.ui.fragments.api

/**
 * A fragment told when the whole app goes to the background and comes back (with how long it was
 * away), while the fragment's view exists.
 */
interface AppBackgroundingListener
{
    fun onAppBackgrounded() {}

    fun onAppResumed(backgroundedDurationMillis: Long)
}
