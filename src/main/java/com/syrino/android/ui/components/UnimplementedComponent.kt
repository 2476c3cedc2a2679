/*
 * Shows a placeholder message with an optional dismiss icon, and only when Config.isDebug() is
 * true. create builds the model from a plain string. onInitializeLayout sends icon clicks to the
 * model, onPopulateView applies the message and icon visibility, and onRenderLayout sets the
 * visibility flag on every render.
 */
package com.syrino.android.ui.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class UnimplementedComponent(model: UnimplementedModel) : BaseComponent<UnimplementedComponent, UnimplementedModel>(model)
{
    // region ViewBinder
    // ---------------------------------------------------------------------------------------------
    private val b: ComponentUnimplementedBinding by AutoComponentViewBinding(this) { ComponentUnimplementedBinding.bind(rootView) }
    // endregion

    companion object
    {
        // region Static Methods
        // -----------------------------------------------------------------------------------------
        fun create(message: String = "", allowDismiss: Boolean = true): UnimplementedComponent
        {
            val model = UnimplementedModel()

            model.message = MNString.fromString(message)
            model.allowDismiss = allowDismiss

            return UnimplementedComponent(model)
        }
        // endregion
    }

    // region Overrides
    // ---------------------------------------------------------------------------------------------
    override fun getLayoutResource(): Int
    {
        return R.layout.component_unimplemented
    }

    override fun onInitializeLayout(view: View)
    {
        // The click is forwarded to the model and has no effect unless the model's
        // onDismissClicked has been set.
        b.dismissIcon.setOnClickListener { model.signalDismissClick() }
    }

    override fun onPopulateView()
    {
        // This runs on populate, so allowDismiss is read again each time the view is populated.
        b.dismissIcon.visible(model.allowDismiss)
        b.debugMessage.setText(model.message)
    }

    override fun onRenderLayout()
    {
        // When Config.isDebug() is false the flag is View.GONE, so the placeholder takes no space
        // in layout.
        model
            .setVisibilityFlag(if (Config.isDebug()) View.VISIBLE else View.GONE, false)
    }
    // endregion
}
