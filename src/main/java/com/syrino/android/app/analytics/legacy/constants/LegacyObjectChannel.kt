/*
 * Holds two channel strings; the referral value uses a space, not an underscore.
 */
package com.syrino.android.app.analytics.legacy.constants

object LegacyObjectChannel
{
    const val LINK_CHANNEL : String = "link"
    const val REFERRAL_LINK_CHANNEL : String = "referral link"
}
