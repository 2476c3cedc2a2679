package com.syrino.android.data.contracts

/**
 * One entry of an options menu: the text it shows, the event it sends, and its sub-menu.
 */
interface MenuOptionData
{
    val displayName: String
    val eventName: String
    val subMenuOptions: List<MenuOptionData>
}
