package com.syrino.android.data.contracts

import kotlinx.coroutines.flow.StateFlow

/**
 * Something whose current state can be observed as a flow.
 */
interface Flowable<T>
{
    val flow: StateFlow<T>
}
