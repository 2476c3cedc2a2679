/*
 * Returns the id stored under pref_uuid, or a fresh random UUID when that is blank, computed once
 * per process.
 */
package com.syrino.android.presenters.utils

import com.syrino.android.models.utils.SharedPrefUtil
import java.util.UUID

object UuidGenerator
{
	private val uuidLazy: Lazy<String> = lazy {
		val uuid = SharedPrefUtil.getString("pref_uuid", "")
		if(uuid.isNullOrBlank()) UUID.randomUUID().toString() else uuid
	}

	@JvmStatic
	val uuid: String
		get() = uuidLazy.value
}
