/*
 * Lets Gson build an MNQuadConsumer by returning a new SpaceProvider, whatever generic type is
 * requested.
 */
package com.syrino.android.app.callbacks

import com.google.gson.InstanceCreator
import dispatch.SpaceProvider
import java.lang.reflect.Type

class MNQuadConsumerInstanceCreator : InstanceCreator<MNQuadConsumer<*, *, *, *>> {

    override fun createInstance(type: Type?): MNQuadConsumer<*, *, *, *> {
        return SpaceProvider()
    }
}
