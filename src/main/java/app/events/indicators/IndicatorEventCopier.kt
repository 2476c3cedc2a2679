package app.events.indicators

import com.syrino.android.data.models.Event
import com.syrino.android.features.indicators.api.Indicators

/**
 * Works as a function from Indicators to Indicators, so it can be passed where an update lambda is
 * expected.
 */
class IndicatorEventCopier(private val event: Event) : (Indicators) -> Indicators {
    // Replaces only the event; every other property keeps its current value.
    override fun invoke(value: Indicators): Indicators =
        value.copy(
            value.component1(), value.component2(), value.component3(), event,
            value.component5(), value.component6(), value.component7(), value.component8(),
        )
}
