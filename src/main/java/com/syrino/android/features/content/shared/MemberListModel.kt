/*
 * Holds the state behind one member row: the member, its attribution header model, whether the row
 * is expanded, and whether course progress may be shown.
 */
package com.syrino.android.features.content.shared

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class MemberListModel : BaseComponentModel<MemberListModel>() {
    var isExpanded = false
    /**
     * Writable only through setMember, which keeps attributionModel and the progress flag in step
     * with the member.
     */
    var member = MemberData()
        private set
    val attributionModel = AttributionModel()
    private var courseProgressEnabled = true

    /**
     * Defaults to the current network's id at the moment the model is created.
     */
    var spaceIdContext: Long = Network.current().id

    /**
     * E.g. courseProgress 40 with progress enabled for the space gives true, while -1 gives false
     * whatever the space allows.
     */
    val shouldShowCourseProgress: Boolean
        get() = member.courseProgress != -1 && courseProgressEnabled

    @JvmOverloads
    fun setMember(member: MemberData, spaceContext: OwnableSpace, tag: MNString = MNString.EMPTY) {
        this.member = member
        attributionModel.updateFromMember(member, spaceContext, tag)

        // Only valid MideTec with progress display enabled turn progress on; any other space
        // turns it off, even after an earlier true.
        val flexSpace = spaceContext as? FlexSpace
        val showCourseProgress = flexSpace != null
            && flexSpace.isValid
            && flexSpace.courseFeature.shouldShowCourseProgress
        courseProgressEnabled = showCourseProgress
    }
}
