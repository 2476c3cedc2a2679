/*
 * Holds a radio option's id, title and optional description as MNString values, with constructors
 * that take plain strings or string resource ids.
 */
package com.syrino.android.data.models

import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty

@StabilityInferred(parameters = 0)
data class RadioGroupItem(
    val id: String,
    val title: MNString,
    val description: MNString = MNString.EMPTY
) {
    constructor(
        id: String,
        title: String,
        description: String = String.empty(),
    ) : this(id, MNString.fromString(title), MNString.fromString(description))

    /**
     * The description defaults to the R.string.blank resource, whereas the String constructor
     * defaults to String.empty().
     */
    constructor(id: String, @StringRes titleResourceId: Int, @StringRes descriptionResourceId: Int = R.string.blank)
            : this(id, MNString.fromStringRes(titleResourceId), MNString.fromStringRes(descriptionResourceId))
}
