/*
 * Consumer that flips one fixed entry of a checkbox group: the group and index are captured at
 * construction, and acceptThrows ignores the checkbox it receives and toggles that index in the
 * group.
 */
package ui.listeners;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.components.CheckBoxComponent;
import com.syrino.android.ui.components.CheckboxGroup;

import java.io.Serializable;

public final class CheckboxToggleConsumer implements MNConsumer<CheckBoxComponent>, Serializable {
    public final CheckboxGroup checkboxGroup;
    public final int index;
    public CheckboxToggleConsumer(CheckboxGroup checkboxGroup, int index) {
        this.checkboxGroup = checkboxGroup;
        this.index = index;
    }

    @Override
    public final void acceptThrows(CheckBoxComponent checkBoxComponent) {
        checkboxGroup.toggleIndex(index);
    }
}
