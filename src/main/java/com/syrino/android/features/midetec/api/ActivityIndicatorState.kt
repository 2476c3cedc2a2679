/*
 * Sealed indicator states: generic, live, or a count carrying its display amount.
 */
package com.syrino.android.features.midetec.api

import com.syrino.android.app.models.strings.MNString

sealed class ActivityIndicatorState
{
    object Generic : ActivityIndicatorState()
    data class Count(val amount: MNString) : ActivityIndicatorState()
    object Live : ActivityIndicatorState()
}
