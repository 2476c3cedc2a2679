/*
 * Progress component that mirrors the current network's welcome checklist. While its view is
 * attached, it keeps a data-binding property callback registered on that checklist and removes it
 * on detach, so only changes in that window reach it. Each change of property id 2 is handled on
 * the UI thread: if the checklist is complete, the model's completion listener runs, and then the
 * model is marked dirty. onPopulateView copies the completed and total counts into the bar,
 * formats checklist.progress into the percent label and shows the list button according to the
 * model flag.
 */
package com.syrino.android.features.welcomechecklist.components

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.databinding.Observable
import com.syrino.android.R
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.setHorizontalPadding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

@StabilityInferred(parameters = 0)
class WelcomeProgressComponent private constructor(model: WelcomeProgressModel) : BaseComponent<WelcomeProgressComponent, WelcomeProgressModel>(model) {
    companion object {
        fun create(): WelcomeProgressComponent = WelcomeProgressComponent(WelcomeProgressModel())
    }

    private val b by AutoComponentViewBinding(this) { ComponentWelcomeProgressBinding.bind(rootView) }
    /**
     * One callback instance is kept so that the object removed on detach is the same one added on
     * attach.
     */
    private val observer = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            AppUtil.runOnUiThread {
                // Only changes of checklist property id 2 refresh the progress
                if (propertyId.isEqualAny(2)) {
                    // Completion is checked on every matching change, so the listener runs again
                    // for each later change that arrives while the checklist is still complete.
                    if (Network.current().welcomeChecklist.isComplete) {
                        model.signalOnChecklistComplete()
                    }
                    model.markDirty()
                }
            }
        }
    }

    override fun getLayoutResource() = R.layout.component_welcome_progress

    override fun onComponentViewAttached() {
        super.onComponentViewAttached()
        Network.current().welcomeChecklist.addOnPropertyChangedCallback(observer)
    }

    override fun onComponentViewDetached() {
        Network.current().welcomeChecklist.removeOnPropertyChangedCallback(observer)
        super.onComponentViewDetached()
    }

    override fun onInitializeLayout(view: View) {
        b.welcomeProgressBar.apply {
            // The track takes one of two colors depending on whether the dark or light theme is
            // active; the indicator uses the network theme's button color.
            trackColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder).get(view)
            setIndicatorColor(Network.current().theme.buttonColor.get(view))
        }

        b.viewListButton.apply {
            setSize(2)
            setButtonFromStyle(102)
            setHorizontalPadding(resolveDimen(R.dimen.pixel_8dp))
            setText(R.string.view_list)
            setOnClickListener {
                // Each click creates and shows a new checklist fragment.
                WelcomeChecklistFragment.create().show()
            }
        }
    }

    override fun onPopulateView() {
        val checklist = Network.current().welcomeChecklist
        // With 3 of 5 items completed, the bar gets progress 3 and max 5.
        b.welcomeProgressBar.progress = checklist.totalCompletedCount
        b.welcomeProgressBar.max = checklist.totalCount

        b.welcomeProgressLabel.text = resolveString(R.string.symbol_percent_template, checklist.progress)
        b.viewListButton.visible(model.shouldShowViewListButton)
    }

    override fun onRenderLayout() { }
}
