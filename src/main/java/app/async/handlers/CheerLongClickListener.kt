/*
 * Long-press handler for a feed action bar: opens the cheered-by list for the post only when it
 * has cheers, and always consumes the press.
 */
package app.async.handlers

import android.view.View
import com.syrino.android.features.cheers.fragments.CheeredByFragment
import com.syrino.android.features.feed.components.ActionBarComponent

class CheerLongClickListener(val component: ActionBarComponent) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {

        if (component.model.cheerCount > 0) {
            CheeredByFragment.createForPost(component.model.postCardModel.postId).show()
        }

        return true
    }
}
