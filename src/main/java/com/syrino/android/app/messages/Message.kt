/*
 * Defines the message marker and the bus contract for subscribing and sending.
 */
package com.syrino.android.app.messages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

interface Message {

    interface Bus<M : Message> {

        fun subscribe(): Flow<M>

        suspend fun send(message: M)

        /**
         * Returns at once; the launched send is cancelled with the scope, so delivery may not
         * happen.
         */
        fun send(message: M, scope: CoroutineScope) {
            scope.launch {
                send(message)
            }
        }
    }
}
