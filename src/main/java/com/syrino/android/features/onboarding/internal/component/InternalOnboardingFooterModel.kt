/*
 * Holds the onboarding footer's state and click handlers. InternalOnboardingFooterComponent reads
 * these fields when it populates and renders, and sends clicks back through the signal methods.
 * Each signal method calls its handler only while the matching enabled flag is true. Only
 * markNextButtonBusy and markNextButtonIdle call markDirty; the other setters change fields
 * without it.
 */
package com.syrino.android.features.onboarding.internal.component

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.constants.Progress
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class InternalOnboardingFooterModel : BaseComponentModel<InternalOnboardingFooterModel>()
{
  /**
   * -1 means no progress. The private setter leaves setProgress and clearProgress as the only
   * writers.
   */
  var progressPercentage = -1
    private set
  var isBackButtonVisible = true
  var isBackButtonEnabled = true
  var isActionButtonShown = false
  var isActionButtonEnabled = true
  var isActionButtonBusy = false
  var isActionButtonShowingRetry = false
  var actionButtonText: MNString = MNString.EMPTY
  var isNextButtonVisible = true
  var isNextButtonEnabled = true
  var nextButtonText: MNString = MNString.fromStringRes(R.string.next)
  var isNextButtonBusy: Boolean = false

  internal var onBackClickHandler: MNConsumer<InternalOnboardingFooterModel>? = null
  private var onActionClickHandler: MNConsumer<InternalOnboardingFooterModel>? = null
  internal var onNextClickHandler: MNConsumer<InternalOnboardingFooterModel>? = null
  private var animateActionButtonCallback: MNConsumer<Boolean>? = null

  fun clearProgress()
  {
    progressPercentage = -1
  }

  /**
   * Does nothing until the component has registered its callback in onInitializeLayout.
   */
  fun fadeInActionButton()
  {
    animateActionButtonCallback?.accept(true)
  }

  fun getHasProgress(): Boolean
  {
    // Strictly greater than -1, so a value of 0 still counts as progress.
    return progressPercentage > -1
  }

  val isActionButtonShowable: Boolean
    get() = isActionButtonShown && actionButtonText.isNotBlank()

  fun markNextButtonBusy()
  {
    isNextButtonBusy = true
    markDirty()
  }
  fun markNextButtonIdle()
  {
    isNextButtonBusy = false
    markDirty()
  }

  fun setNextButtonAsFindYours()
  {
    nextButtonText = MNString.fromStringRes(R.string.find_yours)
  }

  fun setNextButtonAsFinish(){
    nextButtonText = MNString.fromStringRes(R.string.finish)
  }

  fun setNextButtonAsNext(){
    nextButtonText = MNString.fromStringRes(R.string.next)
  }

  fun setNextButtonAsSend()
  {
    nextButtonText = MNString.fromStringRes(R.string.send)
  }

  fun setNextButtonAsSkip()
  {
    nextButtonText = MNString.fromStringRes(R.string.skip)
  }

  fun setOnActionClickHandler(handler: MNConsumer<InternalOnboardingFooterModel>?)
  {
    onActionClickHandler = handler
  }

  fun setOnAnimateActionButton(callback: MNConsumer<Boolean>)
  {
    animateActionButtonCallback = callback
  }

  fun setOnBackClickHandler(handler: MNConsumer<InternalOnboardingFooterModel>?)
  {
    onBackClickHandler = handler
  }

  fun setOnNextClickHandler(handler: MNConsumer<InternalOnboardingFooterModel>?)
  {
    onNextClickHandler = handler
  }

  fun setProgress(stepIndex: Int,
                  totalSteps: Int)
  {
    // The result is stored as is, and any value of -1 or below reads as no progress in
    // getHasProgress.
    progressPercentage = Progress.computeFromFraction(stepIndex, totalSteps)
  }

  fun signalActionButtonClicked()
  {
    if (isActionButtonEnabled)
    {
      onActionClickHandler?.accept(this)
    }
  }

  fun signalBackButtonClicked()
  {
    if (isBackButtonEnabled)
    {
      // Unlike the action and next handlers, which are called with accept, the back handler is
      // called through acceptThrows.
      onBackClickHandler?.acceptThrows(this)
    }
  }

  fun signalNextButtonClicked()
  {
    if (isNextButtonEnabled)
    {
      onNextClickHandler?.accept(this)
    }
  }
}
