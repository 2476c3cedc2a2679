/*
 * Right-icon behaviors for the edit field, each with an optional drawable; NONE has no icon, and
 * EditComponent acts on clicks only for CLEAR_INPUT.
 */
package com.syrino.android.app.component.edit

import androidx.annotation.DrawableRes

import com.syrino.android.R

enum class EditComponentRightIconBehavior(@DrawableRes val iconResId: Int?)
{
    NONE(null),
    CLEAR_INPUT(R.drawable.close_16),
    SHOW_PASSWORD(R.drawable.eye_open),
    HIDE_PASSWORD(R.drawable.eye_closed)
}
