/*
 * Maps RSVP answers between the lowercase strings that Gson reads and writes through the
 * SerializedName tags and the localized MNString labels shown in the UI.
 */
package com.syrino.android.features.events.api

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

enum class RsvpResponse(val value: String) {
    @SerializedName("none")     NONE("none"),
    @SerializedName("yes")      YES("yes"),
    @SerializedName("maybe")    MAYBE("maybe"),
    @SerializedName("no")       NO("no");

    /**
     * Only NONE counts as not having answered.
     */
    fun isValidRsvp(): Boolean = this != NONE

    fun getDisplayString(): MNString = when (this) {
        NO -> MNString.fromStringRes(R.string.not_going)
        MAYBE -> MNString.fromStringRes(R.string.maybe_going)
        YES -> MNString.fromStringRes(R.string.going)
        else -> MNString.fromStringRes(R.string.no_rsvp)
    }

    fun getShortDisplayString(): MNString = when (this) {
        NO -> MNString.fromStringRes(R.string.not_going)
        MAYBE -> MNString.fromStringRes(R.string.maybe)
        YES -> MNString.fromStringRes(R.string.going)
        else -> MNString.fromStringRes(R.string.no_rsvp)
    }

    fun getEmptyResultDisplayString(): MNString = when (this) {
        // Each real answer fills no_rsvp_template with its long label from getDisplayString, while
        // NONE uses everyone_has_rsvped instead.
        NO, MAYBE, YES -> MNString.fromStringRes(R.string.no_rsvp_template, getDisplayString())
        else -> MNString.fromStringRes(R.string.everyone_has_rsvped)
    }

    /**
     * Matching ignores case, so "YES" gives YES, and a null or unknown string matches nothing and
     * returns null.
     */
    fun fromString(rsvp: String?): RsvpResponse? =
        values().find { it.value.equals(rsvp, true) };
}
