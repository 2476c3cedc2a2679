/*
 * Orders contacts by name, casting both arguments to ContactBody, so any other element type fails
 * at runtime.
 */
package com.syrino.android.features.invite.screens

import com.syrino.android.data.json.body.ContactBody

class ContactNameComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as ContactBody).name, (b as ContactBody).name)
    }
}
