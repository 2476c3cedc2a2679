package com.syrino.android.utils

import okhttp3.OkHttpClient

// Flipper integration is disabled; all members are no-ops.
@Suppress("MemberVisibilityCanBePrivate")
object FlipperHelper {

  /**
   * Typed Nothing? so callers can only ever receive null here.
   */
  @JvmStatic
  val flipperNetworkPlugin: Nothing?
    get() = null

  @JvmStatic
  fun setup() {
  }

  @JvmStatic
  fun addNetworkInterceptor(clientBuilder: OkHttpClient.Builder) {
  }
}
