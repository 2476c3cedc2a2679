/*
 * Shows a captured picture inside a square view, centred horizontally, with an avatar cutout mask
 * drawn over it. The view binding is built on first use from rootView. onPopulateView puts the
 * model's bitmap into the picture view only when the model reports a usable one. onRenderLayout
 * sizes the root view and then colours and reveals the cutout.
 */
package com.syrino.android.features.camera.components

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.IntDef
import com.syrino.android.R
import com.syrino.android.databinding.ComponentCameraPreviewBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo_base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo_base.BaseComponent
import kotlin.annotation.AnnotationRetention

class CameraPreviewComponent(model: CameraPreviewModel): BaseComponent<CameraPreviewComponent, CameraPreviewModel>(model) {
    /**
     * SOURCE retention keeps this annotation out of the compiled classes, and AVATAR is its only
     * allowed value.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(Style.AVATAR)
    annotation class Style {
        companion object {
            const val AVATAR = 0
        }
    }

    /**
     * Binds against rootView, so it is only touched once the layout has been inflated.
     */
    private val binding by AutoComponentViewBinding(this) { ComponentCameraPreviewBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_camera_preview
    override fun onInitializeLayout(view: View) = Unit
    override fun onPopulateView() {
        if (model.hasBitmap()) binding.picture.setImageBitmap(model.bitmap)
        else if(model.hasFilePath()) {

        }
    }

    override fun onRenderLayout() {
        val size = resolveDimen(R.dimen.pixel_250dp)
        // The same dimension is used for width and height, so the preview is always square.
        rootView.layoutParams = LinearLayout.LayoutParams(size, size)
            .apply { gravity = Gravity.CENTER_HORIZONTAL }

        binding.avatarCutout.let {
            // The mask colour is picked by ifDarkLight, choosing between grey_1 and
            // semantic_placeholder.
            it.maskColorRes = ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
            it.visible()
        }
    }
}
