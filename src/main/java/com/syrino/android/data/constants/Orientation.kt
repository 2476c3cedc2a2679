/*
 * Two layout orientations as a plain enum without data.
 */
package com.syrino.android.data.constants

enum class Orientation{
    HORIZONTAL,
    VERTICAL
}
