package app.edit.callbacks

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import java.io.Serializable

/**
 * Kind 0 refreshes the sign-in form of an [ExternalSignInFragmentModel];
 * any other kind stores the edited text as the [User]'s last name.
 */
class SignInOrLastNameConsumer(val target: Any, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
  override fun accept(first: Any?, second: Any?) {
    when (kind) {
      0 -> {
        // first is ignored in both branches.
        val signInModel = target as ExternalSignInFragmentModel
        signInModel.updateSignInButtonState()
      }
      else -> {
        val user = target as User
        // second must be a non-null String, or this throws before lastName is changed.
        val lastName = second as String
        user.setLastName(lastName)
      }
    }
  }
}
