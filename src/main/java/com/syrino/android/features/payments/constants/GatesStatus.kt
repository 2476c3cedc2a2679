/*
 * Maps gate status values, read and written as JSON strings through Gson's SerializedName, to enum
 * constants, and turns each constant into a localized display text wrapped in MNString from a
 * string resource.
 */
package com.syrino.android.features.payments.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class GatesStatus {
    @SerializedName("pending_approval")
    PENDING_APPROVAL,
    @SerializedName("pending_answers")
    PENDING_ANSWERS,
    @SerializedName("request_declined")
    REQUEST_DECLINED,
    /**
     * Gson reads and writes this constant as "pending_access", so its JSON value differs from the
     * constant's name.
     */
    @SerializedName("pending_access")
    GATES_ACCESS;

    companion object {
        /**
         * The when has no else branch, so adding a constant forces a new branch here.
         */
        fun getDisplayString(status: GatesStatus): MNString {
            return when (status) {
                PENDING_APPROVAL -> MNString.fromStringRes(R.string.gates_status_pending_approval)
                PENDING_ANSWERS -> MNString.fromStringRes(R.string.gates_status_pending_answers)
                REQUEST_DECLINED -> MNString.fromStringRes(R.string.gates_status_request_declined)
                GATES_ACCESS -> MNString.fromStringRes(R.string.gates_status_pending_access)
            }
        }
    }
}
