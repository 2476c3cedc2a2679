/*
 * Runs the wrapped action once a single result arrives; kind only decides what happens first. Kind
 * 0 and any unknown kind check that the value is an Int. Kind 1 pushes every item of a list result
 * into IndicatorsRepository. Kind 2 ignores the value. An empty list still runs the action.
 */
package app.dispatch

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ListData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.data.IndicatorData
import java.io.Serializable

/**
 * Runs an MNAction once a result arrives; [kind] selects which handling applies.
 */
class ActionRouter(
    @JvmField val kind: Int,
    @JvmField val action: MNAction
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                (value as Int)
                action.run()
            }
            1 -> {
                val list = value as ListData<*>
                @Suppress("UNCHECKED_CAST")
                for (indicatorsData in list.items as List<IndicatorData>) {
                    IndicatorsRepository.updateIndicators(indicatorsData)
                }
                action.run()
            }
            2 -> action.run()
            else -> {
                value as Int
                action.run()
            }
        }
    }
}
