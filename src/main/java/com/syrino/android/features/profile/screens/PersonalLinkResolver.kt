package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable

class PersonalLinkResolver : MNBiConsumer<Any, Any>, Serializable {
    @Throws(Throwable::class)
    override fun accept(index: Any, component: Any) {
        (component as LinkEditComponent).model.run {
            // index points into the current user's personal links; a null list throws, and so
            // does an index out of range.
            this.resolvedLink = User.current().personalLinks!![index as Int]
        }
    }
}
