/*
 * A callable object that shows a success toast saying the email was updated each time it is
 * invoked.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.models.utils.ToastUtil

object EmailUpdatedToast : () -> Unit {
    override fun invoke() {
        ToastUtil.showSuccess(R.string.email_updated_successfully)
    }
}
