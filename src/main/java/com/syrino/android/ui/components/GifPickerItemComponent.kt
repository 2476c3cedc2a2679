/*
 * Renders one GIF preview cell in a picker: it sizes the preview view to the model's preview width
 * and height, then loads the preview URL into it. Load results are written back onto the shared
 * model (isGifLoaded or failedToLoad) and reported through dispatched actions. onRenderLayout then
 * shows the error icon from failedToLoad. onShowSpinner dims the preview and toggles the loading
 * icon while busy.
 */
package com.syrino.android.ui.components

import android.view.View
import app.ui.click.BadgeClickListenerWrapper
import app.navigation.MultiActionDispatcher
import ui.actions.ComponentAction
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.load
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.updateConstraints
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent

class GifPickerItemComponent(
    model: GifPickerItemModel,
) : BaseComponent<GifPickerItemComponent, GifPickerItemModel>(model) {

    val b by AutoComponentViewBinding(this) { ComponentGifPickerItemBinding.bind(rootView) }

    override fun getLayoutResource(): Int = R.layout.component_gif_picker_item

    override fun onInitializeLayout(view: View) {
        b.root.setOnClickListener {
            BadgeClickListenerWrapper(this, 2).onClick(it)
        }

        // The selected-loading icon starts shown only when the model is busy; onShowSpinner
        // switches it afterwards.
        b.selectedLoadingIcon.visible(model.isBusy)
        b.errorLoadingIcon.apply {
            visible(false)
            // The tint comes from ifDarkLight, which picks one of the two colors.
            paintColor(ifDarkLight(MNColor.grey_5, MNColor.semantic_placeholder))
        }
    }

    override fun onPopulateView() {
        // A preview that already failed is neither resized nor reloaded, so populating again after
        // an error keeps the error state instead of retrying.
        if (model.failedToLoad) {
            return
        }
        b.root
            .updateConstraints {
                // The ratio string is width:height, so a 200x100 preview gives "200:100" and
                // gifView is laid out at 2:1 before the image arrives.
                it.setDimensionRatio(
                    b.gifView.id,
                    "${model.previewWidth}:${model.previewHeight}"
                )
            }
        // Success and failure callbacks for loading the preview image
        b.gifView.load(
            model.previewUrl,
            R.drawable.grey_3_rectangle,
            {
                // The flag is set before the action runs, so anything the action triggers sees the
                // loaded state.
                model.isGifLoaded = true
                ComponentAction(this, 16).run()
            },
            {
                // Setting failedToLoad stops later loads in onPopulateView and makes
                // onRenderLayout show the error icon.
                model.failedToLoad = true
                MultiActionDispatcher(this, 15).run()
            },
        )
    }

    override fun onRenderLayout() {
        b.errorLoadingIcon.visible(model.failedToLoad)
    }

    override fun onShowSpinner(busy: Boolean) {
        super.onShowSpinner(busy)
        b.selectedLoadingIcon.visible(busy)
        // While busy the preview is drawn at 70% opacity; otherwise it is restored to full
        // opacity.
        b.gifView.alpha = if (busy) 0.7f else 1.0f
    }
}
