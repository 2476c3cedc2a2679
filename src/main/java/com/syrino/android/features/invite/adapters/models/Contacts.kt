/*
 * Wraps contact bodies in a pageable, indexable model: create appends the given list's elements in
 * order to a new instance's items, and empty returns a new instance with no items.
 */
package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.contracts.LegacyIndexablePageableModel
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel

import java.util.ArrayList

class Contacts : LegacySimpleIndexablePageableModel<ContactBody>() {
  companion object {
    fun create(contactList : ArrayList<ContactBody>) : Contacts {
      return Contacts().apply {
        items.addAll(contactList)
      }
    }

    fun empty() : LegacyIndexablePageableModel<ContactBody> = Contacts()
  }
}
