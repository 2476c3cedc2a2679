package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Takes a touch on a post a non-member may only read: offers to join the owning space and reports
 * the touch as handled. Once joined, the post detail lets the member comment again.
 */
class SpaceTagReadOnlyConsumer(
    private val spaceTag: Tag,
    private val fragment: PostDetailFragment
) : MNResult<Boolean>, Serializable {
    override fun run(): Boolean {
        DialogUtil.showJoinOwningSpaceDialog(spaceTag, MNAction { fragment.updateComposerClickability() })
        return true
    }
}
