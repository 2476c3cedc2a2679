/*
 * Model for the signed-in-as row: the email to show and the style that gives its colours.
 */
package com.syrino.android.features.onboarding.external.component

import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.component.signedinas.ExternalSignedInAsEmptyStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalSignedInAsModel :

    BaseComponentModel<ExternalSignedInAsModel>() {

    /**
     * Read from User.current() once, when the model is built, so later account changes are not
     * picked up unless email is set again.
     */
    var email: String = User.current().email

    /**
     * This is the default style when the caller sets none.
     */
    var componentStyle: ExternalSignedInAsStyle = ExternalSignedInAsEmptyStyle()
}
