/*
 * Wraps ambassador levels in a pageable, indexable model: create copies the given list's elements
 * into a new instance, and empty returns one with no items.
 */
package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.invite.data.AmbassadorLevel

import java.util.ArrayList

class Levels : LegacySimpleIndexablePageableModel<AmbassadorLevel>() {
  companion object {
    fun create(levelList : ArrayList<AmbassadorLevel>) : Levels {
      return Levels().apply {
        items.addAll(levelList)
      }
    }

    fun empty() : Levels = Levels()
  }
}
