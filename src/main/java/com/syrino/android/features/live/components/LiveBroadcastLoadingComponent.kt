/*
 * Shows a message, with a progress circle while a live broadcast loads, then calls the model's
 * onLoadingFinishes once a countdown ends. onPopulateView sets the circle and text style from the
 * model's loading mode, then starts at most one main-thread job that shows messageText for
 * countDownSeconds and finishes. setLoadingMode writes the mode into the model and repopulates on
 * the main thread. Detaching cancels the job and clears the callback, so no finish runs
 * afterwards.
 */
package com.syrino.android.features.live.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentLiveBroadcastLoadingBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LiveBroadcastLoadingComponent(model: LiveBroadcastLoadingModel)
    : BaseComponent<LiveBroadcastLoadingComponent, LiveBroadcastLoadingModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentLiveBroadcastLoadingBinding.bind(rootView) }

    /**
     * Copied from the model once, at construction; later model changes do not affect the
     * countdown.
     */
    internal var countDownSeconds: Long = model.countDownSeconds

    internal var messageText = String.empty()

    internal var loadingMode: Int = 0
    private var loadingJob: Job? = null

    // Allows for hiding the progress circle
    internal var hideProgressOnDone = false
    internal var loadingDone = false

    override fun getLayoutResource() = R.layout.component_live_broadcast_loading

    override fun onComponentViewDetached() {
        loadingJob?.cancel()
        model.onLoadingFinishes = null

        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {

    }

    override fun onRenderLayout() {
    }

    override fun onPopulateView() {
        val loadingMode = model.loadingMode

        // Any mode other than INFINITE or COUNTDOWN leaves the progress and text style unchanged.
        when (loadingMode) {
            // Still loading
            LiveBroadcastLoadingModel.LoadingMode.INFINITE -> {
                loadingDone = false
                b.progressCircle.visible()
                b.messageText.setTextAppearance(R.style.TextStyle3_Grey1_Bold_Center)
            }
            // Loading finished
            LiveBroadcastLoadingModel.LoadingMode.COUNTDOWN -> {
                loadingDone = true
                if (hideProgressOnDone) {
                    b.progressCircle.gone()
                    b.messageText.setTextAppearance(R.style.TextStyle1_Grey1_Bold_Center)
                }
            }
        }

        b.messageText.setText(messageText)
        // A job that is running or was cancelled blocks a new start; the job cancels itself in
        // stopLoadingAndFinish, so repopulating after the end never restarts the countdown.
        if (loadingJob?.isActive != true && loadingJob?.isCancelled != true) {
            loadingJob = GlobalScope.launch(Dispatchers.Main) {
                // join waits out the delay before finishing; e.g. countDownSeconds of 3 gives 3000
                // ms before onLoadingFinishes runs.
                showMessageJob(messageText, countDownSeconds).join()
                stopLoadingAndFinish()
            }
        }
    }

    fun setLoadingMode(loadingMode: Int) {
        this.model.loadingMode = loadingMode
        // The mode change only takes effect on the next populate, which is requested here on the
        // main thread.
        GlobalScope.launch(Dispatchers.Main) {
            renderAndPopulate()
        }
    }

    internal fun showMessageJob(message: String, seconds: Long): Job =
        GlobalScope.launch(Dispatchers.Main) {
            messageText = message
            b.messageText.setText(message)
            // Seconds are turned into milliseconds; zero finishes with no wait.
            delay(seconds * 1000)
        }

    internal fun stopLoadingAndFinish() {
        loadingJob?.cancel()
        // After detach the callback is null, so nothing runs.
        model.onLoadingFinishes?.run()
    }
}
