/*
 * Routes a two-argument callback to one of three behaviours chosen by kind, casting the untyped
 * target and arguments to whatever that behaviour expects. Kind 0 sends edited answer text to a
 * question-answer model. Kind 1 starts a customer data fetch for a payment confirmation screen.
 * Any other kind passes both arguments on to a wrapped bi-consumer. A target or argument of the
 * wrong type throws ClassCastException at its cast.
 */
package app.dispatch2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalQuestionAnswerModel
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.screens.PaymentConfirmFragment
import com.syrino.android.ui.components.todo_base.BaseComponent
import app.consumers2.SwitchCallbackConsumer

import java.io.Serializable

class ActionBiConsumer(
  val target: Any,
  val kind: Int,
) : MNBiConsumer<Any?, Any?>, Serializable {
  override fun accept(firstArg: Any?, secondArg: Any?) {
    when (kind) {
      0 -> {
        val composite = target as InternalQuestionAnswerComposite
        // Only the second argument reaches the model, and it must be a non-null String or the cast
        // throws.
        val newValue = firstArg as EditModel?
        val text = secondArg as String
        (composite.model as InternalQuestionAnswerModel).signalAnswerChanged(text)
      }

      1 -> {
        val it = target as PaymentConfirmFragment
        val firstArg = firstArg as MNAction?
        val secondArg = secondArg as MNConsumer<Any?>?
        PaymentController.fetchCustomerData(SwitchCallbackConsumer(4, it, firstArg))
      }
      else -> {
        // The generic cast is unchecked, so only the raw MNBiConsumer type is verified here, and a
        // consumer with other parameter types fails later when it uses the arguments.
        target as MNBiConsumer<Int?, BaseComponent<*, *>?>
        firstArg as Int?
        secondArg as BaseComponent<*, *>?
        target.accept(firstArg, secondArg)
      }
    }
  }
}
