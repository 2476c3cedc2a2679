/*
 * A zero-argument callback that ends the go-live loading phase: it hides the loading indicator,
 * restores the fragment's orientation and speaker state, refreshes its components and shows a
 * success toast.
 */
package com.syrino.android.features.live.views.fragments

import com.syrino.android.R
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.models.utils.ToastUtil
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class GoLiveCompletionAction(
  private val loadingModel: LiveBroadcastLoadingModel,
  private val fragment: LiveBroadcastFragment
) : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {
    loadingModel.gone()
    fragment.unlockOrientation()
    // Skipped when the fragment has no speaker adapter yet.
    fragment.speakerAdapter?.updateLocalSpeaker()
    fragment.refreshComponents()
    fragment.resumeEnabled = true
    ToastUtil.showSuccess(R.string.you_live)
  }
}
