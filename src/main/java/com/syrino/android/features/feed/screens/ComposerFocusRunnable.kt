package com.syrino.android.features.feed.screens

import app.tasks2.MultiTaskRunnable

import com.syrino.android.features.content.shared.data.Comment

/**
 * Focuses the composer, then runs the follow-up task for the comment after a short delay.
 */
class ComposerFocusRunnable
constructor(val fragment: PostDetailFragment, val comment: Comment) : Runnable {

    // Focus comes first; the follow-up waits 500 ms so the composer settles before it runs.
    override fun run() {
        fragment.apply {
            composer.focus()
            runWithDelay(MultiTaskRunnable(4, fragment, comment), 500L)
        }
    }
}
