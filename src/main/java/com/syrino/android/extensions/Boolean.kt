package com.syrino.android.extensions

/** Inline conditional: ifTrue when the condition holds, otherwise ifFalse. */
fun <T> iff(condition: Boolean, ifTrue: T, ifFalse: T): T = if (condition) ifTrue else ifFalse

@JvmName("iffReceiver")
fun <T> Boolean.iff(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse

fun Boolean?.orFalse(): Boolean = this ?: false

/** True stays true; false and null become null (so the field is left out of a request body). */
fun Boolean?.trueOrNull(): Boolean? = if (this == true) true else null
