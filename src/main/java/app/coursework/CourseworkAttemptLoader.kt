/*
 * Fetches the latest quiz attempt through the composite's model, then fills the composite with
 * that attempt on success or fills it without one on failure.
 */
package app.coursework

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.feed.components.coursework.CourseworkComposite

class CourseworkAttemptLoader(private val composite: CourseworkComposite) {
    suspend fun load() {
        when (val response = composite.model.fetchLatestQuizAttempt()) {
            is SimpleResult.Success -> {
                composite.populateWithAttempt(response.data)
            }
            is SimpleResult.Failure -> {
                composite.populateWithoutAttempt()
            }
        }
    }
}
