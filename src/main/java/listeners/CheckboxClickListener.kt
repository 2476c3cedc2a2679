package listeners

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckboxGroup
import java.io.Serializable

/**
 * Click on the checkbox at [index] of a CheckboxGroup: toggles that index in the group.
 */
class CheckboxClickListener(val group: CheckboxGroup, val index: Int) : MNConsumer<CheckBoxComponent>, Serializable {
    override fun acceptThrows(t: CheckBoxComponent) {
        group.toggleIndex(index)
    }
}
