/*
 * A serializable action whose runThrows picks one of three steps by classId and reads target and
 * extra as the types that step needs; any other classId takes the last step. Branch 0 resets a
 * link model and refreshes an event composite with animations off. Branch 1 closes the keyboard,
 * runs a callback and advances a questions model. The last branch reports choice 2 to a listener
 * and then dismisses a dialog.
 */
package app.handlers4

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalQuestionsOnlyFragmentModel
import com.syrino.android.ui.components.LinkModel
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.SmallDialog
import java.io.Serializable

// Each classId selects a separate action sharing this class.
class DispatchingAction(
    @JvmField val classId: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?
) : MNAction, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun runThrows() {
        when (classId) {
            0 -> {
                val model = target as LinkModel
                val composite = extra as EventInfoComposite
                model.markIdle()
                BaseCompositeComponent.doWhileAnimationsDisabled(com.syrino.android.features.feed.components.events.MarkDirtyOnStateChangeAlt(composite))
            }
            1 -> {
                val onComplete = target as MNAction
                val model = extra as InternalQuestionsOnlyFragmentModel
                AppUtil.hideKeyboard()
                // onComplete runs before goForward, so the callback acts before the model moves
                // on.
                onComplete.run()
                model.goForward()
            }
            else -> {
                val onTypeChoiceListener = target as MNConsumer<Any?>
                val dialog = extra as SmallDialog
                onTypeChoiceListener.accept(2)
                dialog.dismiss()
            }
        }
    }
}
