/*
 * Predicate, true when the map's "id" entry equals the string.
 */
package com.syrino.android.data.models

class MapIdMatcherSecond(private val id: String) : (HashMap<String, Any>) -> Boolean
{
    override fun invoke(space: HashMap<String, Any>) = space["id"] == id
}
