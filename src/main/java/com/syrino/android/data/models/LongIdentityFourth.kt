/*
 * Function object that returns the given Long id unchanged.
 */
package com.syrino.android.data.models

data object LongIdentityFourth : (Long) -> Long {
    override fun invoke(id: Long): Long = id
}
