/*
 * On a badge tap, a string tag is treated as a link and passed to the URL handler; otherwise the
 * flag picks the personal-links or profile edit screen.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.view.BadgeModel
import timber.log.Timber
import java.io.Serializable

class BadgeLinkConsumer(private val showPersonalLinks: Boolean) : MNConsumer<Any>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any) {
        obj as BadgeModel
        // A tag that is set to a non-string value also falls through to the edit screens.
        if (obj.hasTag() && obj.tag is String) {
            Timber.d("Tapped Badge with link: ${obj.tag}")
            UrlUtil.handleUrl(obj.tag as String)
        } else {
            (if (showPersonalLinks) PersonalLinksEditFragment.create() else ProfileEditFragment.create(4)).show()
        }
    }
}
