/*
 * Lists ten named color style options, with no data or behavior attached.
 */
package com.syrino.android.data.constants

enum class TitleColorStyle {
    DEFAULT_LIGHT,
    DEFAULT_DARK,
    DEFAULT_TRANSPARENT,
    DEFAULT_DEBUG,
    DEFAULT,
    THEME,
    THEME_BUTTON,
    CUSTOM_LIGHT,
    CUSTOM_DARK,
    MANUAL;
}
