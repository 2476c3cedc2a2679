/*
 * Holds a spinner's size and color, which SpinnerComponent reads on render.
 */
package com.syrino.android.app.component.spinner

import com.syrino.android.ui.components.todo_base.BaseComponentModel

class SpinnerModel : BaseComponentModel<SpinnerModel>() {
    var size: Int = 32

    var color: Int = 1
}
