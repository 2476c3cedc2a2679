/*
 * Renders three RSVP buttons (yes, maybe, no) for an event and reports taps through a listener.
 * onInitializeLayout gives every button the same starting style and wires its click to its
 * response. onPopulateView restyles the buttons from EventRSVPModel's saved response and dim flag.
 * resolveButtonStyle maps those two inputs to one of four style ids.
 */
package com.syrino.android.features.feed.components.events

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.databinding.ComponentEventRsvpBinding
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class EventRSVPComponent(model: EventRSVPModel) : BaseComponent<EventRSVPComponent, EventRSVPModel>(model) {
    /**
     * Called with this component and the tapped response; if it is unset, taps do nothing.
     */
    internal var onRsvpClickListener: MNBiConsumer<EventRSVPComponent, RsvpResponse>? = null

    private val viewBinding by AutoComponentViewBinding(this) { ComponentEventRsvpBinding.bind(rootView) }

    override fun getLayoutResource(): Int {
        return R.layout.component_event_rsvp
    }

    override fun onInitializeLayout(view: View) {
        // Each button starts with style 211, the value resolveButtonStyle returns for an
        // unselected, undimmed option, until onPopulateView restyles it.
        viewBinding.rsvpYesButton.apply {
            setButtonFromStyle(211)
            setSize(1)
            setOnClickListener { onRsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.YES) }
        }
        viewBinding.rsvpMaybeButton.apply {
            setButtonFromStyle(211)
            setSize(1)
            setOnClickListener { onRsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.MAYBE) }
        }
        viewBinding.rsvpNoButton.apply {
            setButtonFromStyle(211)
            setSize(1)
            setOnClickListener { onRsvpClickListener?.accept(this@EventRSVPComponent, RsvpResponse.NO) }
        }
    }

    override fun onPopulateView() {
        viewBinding.rsvpYesButton.setButtonFromStyle(resolveButtonStyle(RsvpResponse.YES))
        viewBinding.rsvpMaybeButton.setButtonFromStyle(resolveButtonStyle(RsvpResponse.MAYBE))
        viewBinding.rsvpNoButton.setButtonFromStyle(resolveButtonStyle(RsvpResponse.NO))
    }

    override fun onRenderLayout() {

    }

    /**
     * Fluent setter so the listener can be attached while building the component.
     */
    fun setOnRsvpClickListener(listener: MNBiConsumer<EventRSVPComponent, RsvpResponse>): EventRSVPComponent {
        onRsvpClickListener = listener
        return this
    }

    fun resolveButtonStyle(response: RsvpResponse): Int {
        // Compares against model.savedResponse, so NONE leaves every button unselected.
        val isSelected = response == model.savedResponse
        val isGoingOrMaybe = response.isEqualAny(RsvpResponse.YES, RsvpResponse.MAYBE)

        // Example: savedResponse YES with dimming on gives YES 131, MAYBE 212 and NO 211, because
        // NO is never dimmed. With dimming off, YES gets 130 and the other two get 211.
        return when {
            isSelected -> {
                if (isGoingOrMaybe && model.shouldDimGoingMaybeOptions) {
                    131
                } else {
                    130
                }
            }
            else -> {
                if (isGoingOrMaybe && model.shouldDimGoingMaybeOptions) {
                    212
                } else {
                    211
                }
            }
        }
    }
}
