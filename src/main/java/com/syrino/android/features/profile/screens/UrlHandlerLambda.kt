/*
 * Serializable consumer with two variants chosen by the integer. Variant 0 takes a text result,
 * writes it into a text component and marks it dirty, toggles the container's visibility, hides
 * the clicked button, and returns the busy button to idle. Any other variant opens an HTML
 * breakout screen for a space, titled with the first capture and using the host fragment's
 * description string and an optional description. Each capture is cast to the type its variant
 * expects, so a mismatched capture throws ClassCastException when the consumer runs.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.about.screens.HtmlBreakoutFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.HtmlBlocksComponent
import com.syrino.android.ui.components.TextComponent
import com.syrino.android.ui.fragments.BaseInfoFragment
import timber.log.Timber
import java.io.Serializable

class UrlHandlerLambda constructor(
    private val arity: Int,
    private val capture1: Any,
    private val capture2: Any,
    private val capture3: Any,
    private val capture4: Any?,
) : MNConsumer<Any>, Serializable {
    @Throws(Throwable::class)
    override fun acceptThrows(obj: Any) {
        // The variant picks which captured callback this consumer stands for
        when (arity) {
            0 -> {
                val view = capture1 as TextComponent
                val containerComponent = capture2 as ContainerComponent
                val clickedButton = capture3 as ButtonModel
                // When ShowSimilaritiesClickHandler builds this, capture3 is the clicked model and
                // capture4 is the button that handler marked busy.
                val busyButton = capture4 as ButtonModel

                view.model.run {
                    setText(obj as String)
                    markDirty()
                }
                containerComponent.model.toggleVisible()
                clickedButton.toggleGone()
                busyButton.markIdle()
            }
            else -> {
                // capture4 is the only nullable capture and carries an optional description.
                val breakoutTitle = capture1 as String
                val space = capture2 as Space
                val host = capture3 as BaseInfoFragment<*>
                val description = capture4 as String?
                obj as HtmlBlocksComponent
                Timber.d("Showing Description Breakout")
                FragmentNavigator.showFragment(
                    HtmlBreakoutFragment.create(
                        breakoutTitle,
                        space,
                        host.resolveString(R.string.description),
                        description.orEmpty(),
                    )
                )
            }
        }
    }
}
