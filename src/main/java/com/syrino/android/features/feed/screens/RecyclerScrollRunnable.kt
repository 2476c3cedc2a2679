package com.syrino.android.features.feed.screens

/** Smooth-scrolls the post detail recycler to the given position. */
class RecyclerScrollRunnable
constructor(val fragment: PostDetailFragment, val position: Int) : Runnable {

    // Scrolls smoothly rather than jumping; position must be within the adapter's range.
    override fun run() {
        fragment.apply {
            recyclerComponent.recycler.smoothScrollToPosition(position)
        }
    }
}
