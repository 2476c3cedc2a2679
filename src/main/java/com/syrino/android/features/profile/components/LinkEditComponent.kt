/*
 * Edits a link in a text field and shows its state through a favicon, a spinner, an error text and
 * a border stroke. The model holds an error flag and a resolved link. Typing while either is set
 * clears both and marks the model dirty. onPopulateView picks the icon and writes the resolved URL
 * back into the field with events suspended, so that write does not clear the link. onRenderLayout
 * colors the border from the error flag, and onShowSpinner toggles the favicon and the spinner.
 */
package com.syrino.android.features.profile.components

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Stroke
import com.syrino.android.databinding.ComponentLinkEditBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hidden
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.paintBackgroundStroke
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class LinkEditComponent(model: LinkEditModel)
    : BaseComponent<LinkEditComponent, LinkEditModel>(model)
{
    // region View Binding
    // ----------------------------------------------------------------------------------------------------------

    private val binding: ComponentLinkEditBinding by AutoComponentViewBinding(this) { ComponentLinkEditBinding.bind(rootView) }

    /**
     * The JVM setter is renamed so it does not clash with the chainable setOnTextChangedListener
     * below, which has the same parameter.
     */
    @set:JvmName("assignOnTextChangedListener")
    var onTextChangedListener: MNConsumer<String>? = null
    /**
     * When set, editor actions are reported to it and consumed; when null the action is left to
     * the field's default handling.
     */
    var onEditorActionListener: MNConsumer<Int>? = null

    // ----------------------------------------------------------------------------------------------------------
    // endregion View Binding


    // region Properties
    // ----------------------------------------------------------------------------------------------------------

    override fun getLayoutResource() = R.layout.component_link_edit

    /**
     * Only an idle model with an error or a resolved link counts: busy always gives false, and an
     * idle model with neither also gives false.
     */
    val isSubmittable get() = !model.isBusy && (model.hasError || model.hasResolvedLink)
    val inputText: String get() = binding.input.trimmedText

    // ----------------------------------------------------------------------------------------------------------
    // endregion Properties



    // region Listeners
    // ----------------------------------------------------------------------------------------------------------

    fun setOnTextChangedListener(listener: MNConsumer<String>) = this.apply { onTextChangedListener = listener }

    // ----------------------------------------------------------------------------------------------------------
    // endregion Listeners


    // region Overrides
    // ----------------------------------------------------------------------------------------------------------

    override fun onInitializeLayout(view: View)
    {
        binding.input.apply {

            addTextChangedListener(object : TextWatcher
            {
                override fun afterTextChanged(s: Editable?)
                {
                    // An edit while an error or resolved link is shown invalidates it; the
                    // suspension check keeps the programmatic setText in onPopulateView from
                    // wiping the link it is writing.
                    if (!model.areEventsSuspended()
                      && (model.hasError || model.hasResolvedLink))
                    {
                        model.hasError = false
                        model.resolvedLink = EmbeddedLinkData()
                        // Marked dirty so the cleared state is shown again: the favicon hides and
                        // the error text disappears.
                        model.markDirty()
                    }

                    if (!model.areEventsSuspended())
                        // Suspended events also silence the listener, so only user edits reach it;
                        // a null Editable is passed on as empty text rather than null.
                        this@LinkEditComponent.onTextChangedListener?.accept(s?.toString() ?: "")
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

            setOnEditorActionListener { _, actionId, _ ->
                this@LinkEditComponent.onEditorActionListener?.let { it.accept(actionId); true } ?: false
            }
        }
    }

    override fun onPopulateView()
    {
        // Branch order matters: a busy or empty state hides the favicon first, and an error wins
        // over a resolved link.
        when {
            !isSubmittable -> binding.favicon.gone()
            model.hasError -> {
                binding.favicon.apply {
                    visible()
                    setImageResource(R.drawable.exclaim_24)
                    paint(ifDarkLight(R.color.color_14, R.color.semantic_placeholder))
                }
            }
            model.hasResolvedLink -> {
                binding.favicon.apply {
                    visible()
                    clearColorFilter()

                    // A non-blank favicon URL is loaded; otherwise a tinted check icon stands in
                    // for it.
                    if (!model.resolvedLink.faviconUrl.isBlank())
                        load(model.resolvedLink.faviconUrl)
                    else
                    {
                        setImageResource(R.drawable.check_breakout_circle_24)
                        paint(ifDarkLight(R.color.color_5, R.color.semantic_placeholder))
                    }
                }
            }
        }

        if (model.hasResolvedLink)
        {
            // Setting the text must not reset the resolved link through the text watcher
            model.suspendEvents()
            binding.input.setText(model.resolvedLink.url)
            // Events must resume right after the write, or later user edits would neither reset
            // the link nor reach the listener.
            model.resumeEvents()
        }

        // The error text stays hidden while busy, even if an error is set.
        binding.errorText.hidden(model.isBusy || !model.hasError)
    }

    override fun onRenderLayout()
    {
        // The border uses the error color only while hasError is true, and the default stroke
        // width in every case.
        binding.inputLayout.paintBackgroundStroke(Stroke.createDefaultWidth(when
        {
            model.hasError -> ifDarkLight(MNColor.color_14, MNColor.semantic_placeholder)
            else -> ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        }))
    }

    override fun onShowSpinner(isBusy: Boolean)
    {
        // The favicon follows isSubmittable from the model, while the spinner follows the isBusy
        // argument.
        binding.favicon.visible(isSubmittable)
        binding.spinner.visible(isBusy)
    }

    /**
     * Focuses the input, opens the keyboard and returns this component so calls can be chained.
     */
    override fun requestFocus() = this.apply {
        binding.input.requestFocus()
        AppUtil.showKeyboard(binding.input)
    }

    // ----------------------------------------------------------------------------------------------------------
    // endregion Overrides
}
