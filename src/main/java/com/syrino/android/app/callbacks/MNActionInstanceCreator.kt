/*
 * Gives Gson a DispatchAction built with 0 whenever it must create an MNAction, ignoring the
 * requested type.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import app.callbacks.dispatch.DispatchAction
import java.lang.reflect.Type

class MNActionInstanceCreator : InstanceCreator<MNAction> {

    override fun createInstance(type: Type?): MNAction {
        return DispatchAction(0)
    }
}
