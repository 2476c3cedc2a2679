/*
 * Groups string tab identifiers as compile-time constants under an annotation kept only in source,
 * so nothing marks them at runtime.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class TabType {
	companion object {
		const val NEARBY = "nearby"
		const val NEWEST = "newest"
		const val ALL = "all"
		const val UPCOMING = "upcoming"
		const val YOURS = "yours"
		const val PAST = "past"
		const val NEW = "new"
		const val TOP = "top"
	}
}
