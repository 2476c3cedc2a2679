/*
 * Lets Gson build an MNTriConsumer by returning a new UserProvider, regardless of the requested
 * type.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import dispatch.UserProvider
import java.lang.reflect.Type

class MNTriConsumerInstanceCreator : InstanceCreator<MNTriConsumer<*, *, *>> {

    override fun createInstance(type: Type?): MNTriConsumer<*, *, *> {
        return UserProvider()
    }
}
