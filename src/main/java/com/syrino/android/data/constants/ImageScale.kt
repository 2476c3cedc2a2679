/*
 * Names two image scaling modes, FIT and CROP, with no data or behaviour attached.
 */
package com.syrino.android.data.constants

enum class ImageScale {
    FIT,
    CROP
}
