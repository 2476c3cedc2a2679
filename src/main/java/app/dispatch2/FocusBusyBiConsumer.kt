/*
 * Dispatches a two-argument callback on kind against a subscription handler, which is cast to the
 * concrete type that kind needs. Kind 0 tells a question-answer model that its field got focus.
 * Kind 1 asks the current user to refresh, handing over the web screen, an action and a consumer.
 * Any other kind registers a busy handler on a component's model. Casts throw ClassCastException
 * for handlers or arguments of another type, and kind 1 and the default kind require a non-null
 * first argument.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.todo_base.BaseComponent
import features.onboarding.membership.MembershipQuestionsConsumer

import java.io.Serializable

import kotlin.jvm.internal.Ref

class FocusBusyBiConsumer(
  val handler: SubscriptionHandler,
  val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
  override fun accept(firstArg: Any?, secondArg: Any?) {
    when (kind) {
      0 -> {
        val target = handler as InternalQuestionAnswerComposite
        val newValue = firstArg as EditModel?
        val hasFocus = secondArg as Boolean?
        (target.model as InternalQuestionAnswerModel).signalOnFocus()
      }

      1 -> {
        val target = handler as WebFragment
        val firstArg = firstArg as MNAction
        // Both casts in this branch are non-null, so a null action or consumer throws before
        // refresh runs.
        val secondArg = secondArg as MNConsumer<Any?>
        User.current().refresh(
          target,
          firstArg,
          secondArg,
        )
      }

      else -> {
        val target = handler as BaseComponent<*, *>
        val firstArg = firstArg as MNAction
        val secondArg = secondArg as MNConsumer<Any?>?
        // The busy handler is given its own reference
        val action = Ref.ObjectRef<MembershipQuestionsConsumer>()
        // element is set only after the constructor returns, so the consumer finds its own
        // instance in the box only after construction, never during it.
        action.element = MembershipQuestionsConsumer(1, firstArg, target, action)
        target
          .model
          .addOnBusyHandler(action.element!!)
      }
    }
  }
}
