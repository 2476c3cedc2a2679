/*
 * Search and discovery content types, each with its string value; NETWORKS carries "communities"
 * instead of its own name.
 */
package com.syrino.android.data.constants

enum class SearchAndDiscoverySupportedTypes(val value: String) {

    POSTS("posts"),
    NETWORKS("communities"),
    FLEX_SPACES("flex_spaces"),
    MEMBERS("members"),
    SEGMENTS("segments"),
    USERS("users"),
    EVENTS("events"),
    COMMENTS("comments"),
    COURSEWORK("coursework")
}
