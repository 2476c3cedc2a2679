/*
 * On a badge tap, opens the personal-links editor when the flag is set, or else the profile editor
 * created with 4, and shows it.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import java.io.Serializable

class BadgeEditConsumer(private val showPersonalLinks: Boolean) : MNConsumer<Any>,
    Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any) {
        (obj as BadgeModel).run {
            if (showPersonalLinks) {
                PersonalLinksEditFragment.create()
            } else
                ProfileEditFragment.create(4)
        }.show()
    }
}
