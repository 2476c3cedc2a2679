package com.syrino.android.data.contracts

/**
 * A model whose data belongs to the user session; the session tells it when it starts, is shut
 * down for a switch, and ends.
 */
interface SessionModel
{
    fun onSessionInitialize()
    fun onSessionShutdown()
    fun onSessionTerminate()
}
