/*
 * Holds the link editor's state: an error flag and a resolved link, whose non-emptiness defines
 * hasResolvedLink.
 */
package com.syrino.android.features.profile.components

import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class LinkEditModel : BaseComponentModel<LinkEditModel>()
{
    var hasError: Boolean = false
    var resolvedLink: EmbeddedLinkData = EmbeddedLinkData()

    val hasResolvedLink get() = resolvedLink.isNotEmpty()
}
