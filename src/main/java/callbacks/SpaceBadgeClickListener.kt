package callbacks

import android.view.View
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.data.models.Tag

/**
 * Opens the space a badge names. [kind] tells where the badge sits; 0 is a card in a list.
 */
class SpaceBadgeClickListener(val tag: Tag, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        TagNavigationBuilder()
            .withTargetTag(tag)
            .go()
    }
}
