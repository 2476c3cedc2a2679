/*
 * Holds the state of the onboarding footer and connects its buttons to screen-level handlers.
 * Screens set the public flags, texts and progress and register handlers. The component reads the
 * flags when it populates and renders, and it calls the signal methods on clicks. Each signal
 * method checks its enabled flag before it invokes a handler. The animation callback is the one
 * channel from model to view, and the component sets it during layout initialisation, so
 * fadeInActionButton does nothing before then.
 */
package com.syrino.android.features.onboarding.external.component

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.constants.Progress
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class ExternalOnboardingFooterModel() : BaseComponentModel<ExternalOnboardingFooterModel>() {

    var isActionButtonBusy = false
    var isActionButtonShown = false
    var isActionButtonShowingRetry = false
    var isBackButtonEnabled = true
    var isBackButtonVisible = true
    var isActionButtonEnabled: Boolean = true
    var actionButtonText: MNString = MNString.EMPTY
    var isNextButtonBusy: Boolean = false
    var nextButtonClickAnalyticModel: ClickAnalyticsEventModel? = null
    var isNextButtonEnabled: Boolean = true
    var nextButtonText: MNString = MNString.fromStringRes(R.string.next)
    var isNextButtonVisible: Boolean = true
    internal var onActionClickHandler: MNConsumer<ExternalOnboardingFooterModel>? = null
    private var onAnimateActionButtonCallback: MNConsumer<Boolean>? = null
    private var onBackClickHandler: MNConsumer<ExternalOnboardingFooterModel>? = null
    internal var onNextClickHandler: MNConsumer<ExternalOnboardingFooterModel>? = null
    /**
     * The value -1 means no progress; hasProgress tests for it and clearProgress restores it.
     */
    private var progressStep: Int = -1

    /**
     * This is false when the text is blank even if isActionButtonShown is set, which stops the
     * component from fading in an empty button.
     */
    val isActionButtonShowable: Boolean
        get() = isActionButtonShown && actionButtonText.isNotBlank()

    val hasProgress: Boolean
        get() = progressStep > -1

    val progressPercentage: Int
        get() = progressStep

    fun clearProgress() {
        progressStep = -1
    }

    fun fadeInActionButton() {
        onAnimateActionButtonCallback?.accept(true)
    }

    fun markNextButtonBusy() {
        // Only the next-button busy setters call markDirty; the plain property setters, the text
        // helpers and the progress methods leave that to the caller.
        isNextButtonBusy = true
        markDirty()
    }

    fun markNextButtonIdle() {
        isNextButtonBusy = false
        markDirty()
    }

    fun setOnActionClickHandler(clickHandler: MNConsumer<ExternalOnboardingFooterModel>?) {
        onActionClickHandler = clickHandler
    }

    fun setOnAnimateActionButton(callback: MNConsumer<Boolean>) {
        onAnimateActionButtonCallback = callback
    }

    fun setOnBackClickHandler(clickHandler: MNConsumer<ExternalOnboardingFooterModel>?) {
        onBackClickHandler = clickHandler
    }

    fun setOnNextClickHandler(clickHandler: MNConsumer<ExternalOnboardingFooterModel>?) {
        onNextClickHandler = clickHandler
    }

    fun setNextButtonAsFindYours() {
        nextButtonText = MNString.fromStringRes(R.string.find_yours)
    }

    fun setNextButtonAsFinish() {
        nextButtonText = MNString.fromStringRes(R.string.finish)
    }

    fun setNextButtonAsNext() {
        nextButtonText = MNString.fromStringRes(R.string.next)
    }

    fun setNextButtonAsSend() {
        nextButtonText = MNString.fromStringRes(R.string.send)
    }

    fun setNextButtonAsSkip() {
        nextButtonText = MNString.fromStringRes(R.string.skip)
    }

    fun setProgress(current: Int, total: Int) {
        progressStep = Progress.computeFromFraction(current, total)
    }

    fun signalActionButtonClicked() {
        // isActionButtonEnabled is checked only here. The component does not disable the action
        // layout, so clicks made while it is disabled are dropped silently.
        if (isActionButtonEnabled) {
            onActionClickHandler?.accept(this)
        }
    }

    fun signalBackButtonClicked() {
        if (isBackButtonEnabled) {
            onBackClickHandler?.acceptThrows(this)
        }
    }

    fun signalNextButtonClicked() {
        if (isNextButtonEnabled) {
            // The analytics event is logged before the handler runs, and only when the button is
            // enabled.
            nextButtonClickAnalyticModel?.logEvent()
            onNextClickHandler?.accept(this)
        }
    }
}
