/*
 * Shows a text field with a copy button, and all its content and colors come from the model. On
 * layout init the root view's click handling is replaced with one that copies the model's text to
 * the clipboard and then runs the model's after-copied action. On render, background, gradient,
 * text color and button appearance are applied from the model.
 */
package com.syrino.android.features.invite.components

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class ClipboardFieldComponent(model: ClipboardFieldModel)
  : BaseComponent<ClipboardFieldComponent, ClipboardFieldModel>(model) {
  private val binding by AutoComponentViewBinding(this) {
    ComponentClipboardFieldBinding.bind(rootView)
  }

  override fun getLayoutResource(): Int = R.layout.component_clipboard_field

  override fun onInitializeLayout(view: View) {
    rootView.run {
      // Removes the base component's click handling so only the copy listener set below is
      // attached to the root.
      detachRootViewClickListener()
      // Copies the field's text to the clipboard, then notifies the model's action
      setOnClickListener {
        val clipboard = viewContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is plain text with a null label, and it replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, model.textToCopy))
        model.onAfterCopied.run()
      }
    }
  }

  override fun onPopulateView() {}

  override fun onRenderLayout() {
    // Background and gradient share fieldBackgroundColor; the gradient runs from fully transparent
    // black to that color, so its end blends into the field.
    binding.root.background.paintColor(viewContext, model.fieldBackgroundColor)
    (binding.gradientEffectView.background as GradientDrawable)
      .setColors(
        intArrayOf(
          MNColor.black_alpha0.get(this),
          model.fieldBackgroundColor.get(this)
        )
      )
    binding.textToCopy.run {
      text = model.textToCopy
      setTextColor(model.textColor.get(this@ClipboardFieldComponent.viewContext))

    }

    binding.clipboardButton.run {
      text = model.copyButtonText.get(this@ClipboardFieldComponent.viewContext)
      // A null icon leaves the button's existing icon untouched.
      model.copyButtonIcon?.let { icon ->
        setIcon(icon)
      }
      setTextStyle(R.style.TextStyle4_Color25_Bold)
      setColor(model.buttonColor)
    }
  }

}
