/*
 * Search result component model wrapping one app link, starting from a default AppLinkData.
 */
package com.syrino.android.features.search.models

import com.syrino.android.data.json.AppLinkData
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SearchResultAppLinkModel : BaseComponentModel<SearchResultAppLinkModel>() {
    var appLinkData = AppLinkData()
}
