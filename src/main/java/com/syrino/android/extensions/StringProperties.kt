package com.syrino.android.extensions

/** Property form of isNotBlankOrNull(). */
val String?.isNotBlankOrNull: Boolean
    get() = isNotBlankOrNull()

/** Property form of isValidResourceId(). */
val Int?.isValidResourceId: Boolean
    get() = isValidResourceId()

/** Property form of isNotNull(). */
val Any?.isNotNull: Boolean
    get() = isNotNull()

/** Property form of String.empty(). */
val String.Companion.empty: String
    get() = empty()
