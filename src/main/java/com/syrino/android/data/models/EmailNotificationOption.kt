/*
 * Wraps a ValueLabelPairData, and each property reads its label or value from the data on access.
 */
package com.syrino.android.data.models

import com.syrino.android.data.json.ValueLabelPairData

class EmailNotificationOption(
    private val data: ValueLabelPairData
)
{
    val label: String
        get() = data.label

    val value: String
        get() = data.value
}
