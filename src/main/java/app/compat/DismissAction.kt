/*
 * Handles a dismiss by starting the abort onboarding strategy on the shared navigator, whatever
 * model is passed, and ignores schedule callbacks. Its companion holds static helpers for building
 * strings and reading flags that play no part in the dismissal path.
 */
package app.compat

import com.google.android.datatransport.TransportScheduleCallback
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider

class DismissAction : TransportScheduleCallback, MNResponder<Boolean, IconGutterModel> {
  override fun accept(model: IconGutterModel?): Boolean {
    InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.ABORT)
    // Always reports the event as handled, even for a null model.
    return true
  }
  /**
   * Scheduling outcomes, including a non-null failure, are dropped.
   */
  override fun onSchedule(e: Exception?) {
  }

  companion object {
    // Appends the class name and the suffix, then returns the whole text.
    @JvmStatic
    fun appendClassName(type: Class<*>, builder: StringBuilder, suffix: String?): String {
      builder.append(type.name)
      // A null suffix is appended as the text null.
      builder.append(suffix)
      return builder.toString()
    }

    // Registers the built class name under the key and starts a new builder with the next prefix.
    @JvmStatic
    fun registerAlgorithm(
      builder: StringBuilder,
      suffix: String?,
      provider: ConfigurableProvider,
      key: String?,
      next: String?
    ): StringBuilder {
      builder.append(suffix)
      provider.addAlgorithm(key, builder.toString())
      return StringBuilder().append(next)
    }

    /**
     * Reads one boolean from the packed flags Int; if the read gives null, it throws
     * NullPointerException carrying the given message instead of returning.
     */
    @JvmStatic
    fun getFlag(field: Flags.BooleanFlagField, flags: Int, message: String?): Boolean {
      val value = field.get(flags)
      Intrinsics.checkNotNullExpressionValue(value, message)
      return value
    }
  }
}
