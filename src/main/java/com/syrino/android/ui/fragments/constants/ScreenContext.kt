package com.syrino.android.ui.fragments.constants

/*
  ScreenContext is used to determine how Space should assign values on fragment change:
    NONE - fragment does not have a dedicated bottom menu, don't change it
    MAIN - when moving to this fragment, revert to the default behavior based on fragment type
    MEDIA - fragment deals strictly with media, such as photos or videos
 */
enum class ScreenContext {
    NONE,
    MEDIA,
    /**
     * LIVE is not described in the note above; only NONE, MAIN and MEDIA are.
     */
    LIVE,
    MAIN,
}
