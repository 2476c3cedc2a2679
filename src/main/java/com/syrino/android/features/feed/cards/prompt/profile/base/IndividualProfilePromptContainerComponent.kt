/*
 * Shows one prompt card inside a rounded, tinted container whose only child is the card's
 * component for its current state. Populating the view registers this component as the card's
 * state listener. Each state change clears the child and adds a freshly built one, using a slide
 * chosen from the previous and new state.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo_base.BaseCompositeComponent

class IndividualProfilePromptContainerComponent(model: IndividualProfilePromptContainerModel) : BaseCompositeComponent<IndividualProfilePromptContainerComponent, IndividualProfilePromptContainerModel>(model) {
    /**
     * Starts at 0 (NONE). The first update from INITIAL therefore slides from the right, while a
     * card that stays in NONE gets no animation.
     */
    private var previousState: Int = 0

    override fun onSetupComponents() {
        val view = rootView
        view.setBackgroundResource(R.drawable.rounded_rectangle_3dp_fill)
        ColorPainter.paintBackground(view, R.color.grey_2.ifDarkLight(R.color.semantic_placeholder))
    }

    override fun onPopulateView() {
        // Replaces any listener already set on the card, so only the most recently populated
        // container receives its state changes.
        model.card.stateChangeListener = MNConsumer { updateForCurrentState() }
        updateForCurrentState()
    }

    override fun onRenderLayout() {
    }

    // Replaces the shown component with the one for the card's current state, animating between states
    private fun updateForCurrentState() {
        val currentState = model.card.currentState
        val transition = IndividualProfilePromptCard.PromptState.getAnimationForTransition(previousState, currentState)
        // Stored before rebuilding so the next change is compared against this state.
        previousState = currentState

        clearAllComponents()
        // A new component is built on every update; the old one was removed just above.
        val component = model.card.getComponentForCurrentState(rootView as ViewGroup)
        component.createView(inflater)
        addComponent(component, -1, transition)
    }
}
