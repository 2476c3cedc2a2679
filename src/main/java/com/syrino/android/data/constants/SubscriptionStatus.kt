/*
 * Defines subscription states that Gson reads from JSON strings, and maps each state to a
 * localized label wrapped in MNString.
 */
package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Gson matches incoming JSON values against each SerializedName value, not against the constant
 * name, so renaming a constant does not change what it parses.
 */
enum class SubscriptionStatus {
	@SerializedName("active")                ACTIVE,
	@SerializedName("paid")                  PAID,
	@SerializedName("past_due")              PAST_DUE,
	@SerializedName("past_due_incomplete")   PAST_DUE_INCOMPLETE,
	@SerializedName("trailing")              TRIALING,
	@SerializedName("canceled")              CANCELED,
	@SerializedName("archived")              ARCHIVED,
	;

	companion object {
		/**
		 * The when lists every constant and has no else branch, so a new constant must be given a
		 * label before this compiles; PAST_DUE_INCOMPLETE shares the past-due label and ARCHIVED
		 * shares the canceled one.
		 */
		fun getDisplayString(status: SubscriptionStatus): MNString {
			return MNString.fromStringRes(
				when (status) {
					ACTIVE                                -> R.string.subscription_status_active
					PAID                                  -> R.string.subscription_status_paid
					PAST_DUE, PAST_DUE_INCOMPLETE         -> R.string.subscription_status_past_due
					TRIALING                              -> R.string.subscription_status_trialing
					CANCELED, ARCHIVED                    -> R.string.subscription_status_canceled
				}
			)
		}
	}
}
