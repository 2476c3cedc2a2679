/*
 * Holds the person and the avatar tracking mode that PersonGutterItem reads on each populate; both
 * are set directly.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.shared.Avatar

class PersonGutterModel : BaseGutterModel<PersonGutterModel>() {
    var person: PersonThinData = PersonThinData()
    var trackingMode = Avatar.UpdateTrackingMode.ALL_STATUS
}
