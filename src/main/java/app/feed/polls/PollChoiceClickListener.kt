/*
 * Sends a tap on one poll choice to the component's choice listener as (component, choice); the
 * tap is dropped while the model is busy or when no listener is set.
 */
package app.feed.polls

import android.view.View
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent

class PollChoiceClickListener(
    private val choice: ChoiceData,
    private val component: PollMultipleChoiceComponent
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (component.model.isBusy) return
        component.choiceClickListener?.accept(component, choice)
    }
}
