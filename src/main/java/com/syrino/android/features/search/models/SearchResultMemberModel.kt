package com.syrino.android.features.search.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultMemberModel : BaseComponentModel<SearchResultMemberModel>() {
    var memberData: MemberData = MemberData()

    /**
     * Space context of the result; defaults to the current network.
     */
    var spaceContext: OwnableSpace = Network.current()
}
