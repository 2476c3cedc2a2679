/*
 * Runs one of two deferred UI updates chosen by taskId. Case 0 clears and refills the listener's
 * a_6 from the given names. Any other id asks the category adapter to update the holder.
 */
package app.onboarding.support

import com.datadog.android.rum.internal.debug.UiRumDebugListener
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryAdapter
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryViewHolder
import kotlin.math.pow

/**
 * Runs one of two deferred UI updates, selected by [taskId].
 */
class DeferredUiTask(val taskId: Int, val first: Any?, val second: Any?) :
    Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val listener = first as UiRumDebugListener
                val viewNames = second as List<String>
                val textContainer = listener.a_6
                // Does nothing while a_6 is null. Otherwise old children are removed first, so
                // entries never pile up across runs.
                if (textContainer != null) {
                    textContainer.removeAllViews()
                    if (viewNames.isEmpty()) {
                        textContainer.addView(UiRumDebugListener.a(textContainer.context, 200, "No active RUM View"))
                    } else {
                        // The list is reversed, so the last name comes first. The value passed
                        // with each name shrinks by a factor of 0.75: index 0 gives 191, index 1
                        // gives 143, index 2 gives 107. An empty list adds one entry with 200
                        // instead.
                        viewNames.reversed().withIndex().forEach { (index, name) ->
                            val alpha = (255 * 0.75.pow(index + 1)).toInt()
                            textContainer.addView(UiRumDebugListener.a(textContainer.context, alpha, name))
                        }
                    }
                }
            }
            else -> {
                val adapter = first as ExternalNetworkCategoryAdapter
                val holder = second as ExternalNetworkCategoryViewHolder
                adapter.updateHolder(holder)
            }
        }
    }
}
