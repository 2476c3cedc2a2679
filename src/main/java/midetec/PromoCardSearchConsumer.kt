/*
 * Serializable consumer that, for each accepted item, launches a coroutine in the promo card
 * component's lifecycle scope, which builds a space navigation job from the fragment and the
 * search result.
 */
package midetec

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.content.shared.PromoCardComponent
import com.syrino.android.features.content.shared.PromoCardModel
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.midetec.fragments.FlexSpaceCollectionFragment.SpaceNavigationJob
import kotlinx.coroutines.launch
import java.io.Serializable

class PromoCardSearchConsumer(private val component: PromoCardComponent, private val fragment: FlexSpaceCollectionFragment, private val data: SearchResultData) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(item: Any?) {
        // Any item that is not a PromoCardModel, including null, throws ClassCastException here,
        // so nothing is launched.
        val model = item as PromoCardModel
        component.lifecycleScope.launch {
            SpaceNavigationJob(fragment, data)
        }
    }

}
