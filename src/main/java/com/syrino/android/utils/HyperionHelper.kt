package com.syrino.android.utils

// Hyperion integration is disabled; setup is a no-op.
object HyperionHelper {

  /**
   * JvmStatic lets Java callers use HyperionHelper.setup() without INSTANCE.
   */
  @JvmStatic
  fun setup() {
  }
}
