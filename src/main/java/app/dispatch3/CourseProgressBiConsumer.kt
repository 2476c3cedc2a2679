/*
 * Takes a loaded progress value and a content list, casts each to its expected type, stores both
 * on the captured course, then runs the follow-up action.
 */
package app.dispatch3

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData
import java.io.Serializable

/** Applies loaded course progress and content to [course], then runs [onNext]. */
class CourseProgressBiConsumer(
	@JvmField val course: CourseImpl,
	@JvmField val onNext: MNAction,
) : MNBiConsumer<Any, Any>, Serializable {
	override fun accept(progress: Any, content: Any) {
		course.updateCourseProgress(progress as CourseProgressData)
		@Suppress("UNCHECKED_CAST") course.setCourseContent(content as ListData<CourseContentTinyData>)
		// Runs last, so the action sees both updates; a failed cast above throws before it is
		// reached.
		onNext.run()
	}
}
