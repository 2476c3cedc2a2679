/*
 * Named float alpha levels from 0.1 to 1.0, each name spelling out the matching percentage.
 */
package com.syrino.android.data.constants

object AlphaConstants {

    const val NINETY_NINE = 0.99f
    const val ONE_HUNDRED = 1.0f
    const val SEVENTY = 0.7f
    const val SIXTY = 0.6f
    const val FIFTY = 0.5f
    const val FORTY = 0.4f
    const val THIRTY = 0.3f
    const val TWENTY_FIVE = 0.25f
    const val TEN = 0.1f
}
