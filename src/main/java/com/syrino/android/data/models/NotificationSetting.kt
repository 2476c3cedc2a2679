/*
 * Holds one notification setting's id, texts and a mutable on/off flag.
 */
package com.syrino.android.data.models

class NotificationSetting(
    val id: String,
    val label: String,
    val description: String,
    var flag: Boolean
)
