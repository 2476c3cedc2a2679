/*
 * Names the preference keys that record coachmark and tip state, grouped by UI area, and sorts
 * them into two lists read through static getters.
 */
package com.syrino.android.models.configs

object Coachmarks {
    object NetworkDrawer {
        const val DRAWER_ICON_PULSE = "pref_network_drawer_icon_pulse"
    }

    object BottomBar {
        const val PROFILE_TAB_PAYMENTS_TIP = "pref_bottom_bar_payments_tip"
        const val PROFILE_TAB_PULSE = "pref_bottom_bar_profile_tab_pulse"
        const val POST_TAB_PULSE = "pref_bottom_bar_post_tab_pulse"
    }

    object CourseProgress {
        const val OVERVIEW_ITEM_PULSE = "pref_course_progress_overview_item_pulse"
    }

    object ComposerToolbar {
        const val HASHTAGS_PROMPT = "pref_hashtags_prompt_button_tip"
    }

    /**
     * A new key reaches allBooleanKeys or allSetKeys only after it is added to one of these
     * arrays.
     */
    private val booleanKeys = arrayOf(
        NetworkDrawer.DRAWER_ICON_PULSE,
        BottomBar.POST_TAB_PULSE,
        BottomBar.PROFILE_TAB_PULSE,
        CourseProgress.OVERVIEW_ITEM_PULSE,
        ComposerToolbar.HASHTAGS_PROMPT
    )

    private val setKeys = arrayOf(
        BottomBar.PROFILE_TAB_PAYMENTS_TIP
    )

    /**
     * Both getters return the shared array, not a copy, so writes by one caller are seen by every
     * other caller.
     */
    @JvmStatic
    val allBooleanKeys: Array<String> get() = booleanKeys
    @JvmStatic
    val allSetKeys: Array<String> get() = setKeys
}
