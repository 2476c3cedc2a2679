/*
 * Routes one click to one of three actions picked by the type code given at construction, so a
 * single listener class can serve several views. The untyped payload is cast to the class that
 * matches the code.
 */
package app.callbacks3

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.live.components.GlobalLiveItemComponent
import com.syrino.android.features.live.components.GlobalLiveItemModel
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.models.SearchResultAppLinkModel

class MultiActionClickListener(val any : Any?, val type : Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 expands a live item, 1 runs an action, and any other value opens a search result's app
        // link; a payload of the wrong class throws ClassCastException.
        when(type){
            0 -> {
                val component = any as GlobalLiveItemComponent
                (component.model as GlobalLiveItemModel).toggleCollapsed(false)
            }
            1 -> {
                // Nullable cast: a null action makes the click do nothing.
                val action = any as MNAction?
                action?.run()
            }
            else -> {
                val component = any as SearchResultAppLinkComponent
                DeepLinkManager.handleLink((component.model as SearchResultAppLinkModel).appLinkData.link)
            }
        }
    }
}
