/*
 * Routes a view click to one of three handlers by casting the untyped target to whatever type
 * clickKind selects.
 */
package app.media2

import android.view.View
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.ui.components.headers.DynamicTitleHeaderComponent

// clickKind 0 runs an action, 1 downloads an asset, anything else forwards to a header's click consumer
class FileAttachmentClickListener(
    val target: Any?,
    val clickKind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (clickKind) {
            0 -> (target as MNAction).run()
            1 -> AssetHandler.downloadFileInBackground(target as AssetData)
            else -> {
                // Passes the header itself to its own left-button consumer, so the consumer can
                // read that header's state.
                val component = target as DynamicTitleHeaderComponent
                component.leftButtonClickListener.accept(component)
            }
        }
    }
}
