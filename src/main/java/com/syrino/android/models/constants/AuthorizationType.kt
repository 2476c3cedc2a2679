/*
 * Source-retained IntDef of three authorization levels numbered 0 to 2, with NONE as 0; only lint
 * enforces this set.
 */
package com.syrino.android.models.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(AuthorizationType.NONE, AuthorizationType.APPLICATION, AuthorizationType.USER)
annotation class AuthorizationType
{
    companion object
    {
        const val NONE = 0
        const val APPLICATION = 1
        const val USER = 2
    }
}
