/*
 * One file row built from its layout, with file icon, name, subtitle and remove button. Each
 * setter writes straight into one child view, and nothing is stored but the binding. Callers
 * choose which setters to use. setDefaultClickListener makes the whole row start a background
 * download of the given asset.
 */
package com.syrino.android.features.media.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.AssetData
import com.syrino.android.databinding.FileViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.AssetHandler

/**
 * A file row: file icon, file name, a subtitle and an optional remove button.
 */
class FileView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init from the layout inflated into this view.
     */
    private val binding: FileViewLayoutBinding

    init {
        val view = View.inflate(context, R.layout.file_view_layout, this)
        binding = FileViewLayoutBinding.bind(view)
    }

    fun setFileName(fileName: String) {
        binding.fileName.text = fileName
    }

    /**
     * Expects a colour resource id, which is resolved through the context at call time.
     */
    fun setFileNameTextColorRes(@ColorRes colorRes: Int) {
        binding.fileName.setTextColor(context.getColor(colorRes))
    }

    /**
     * The default argument is evaluated on each call, so it follows whichever network is current
     * then.
     */
    fun setIconColor(color: MNColor = Network.current().theme.buttonColor) {
        binding.fileIcon.setColorFilter(color.get(this))
    }

    /**
     * The MNString is resolved against this view's context when set.
     */
    fun setSubtitle(subtitle: MNString) {
        binding.subtitle.text = subtitle.get(context)
    }

    /**
     * Each call replaces the earlier listener. With a null action a tap does nothing.
     */
    fun setRemoveButtonClickListener(onRemove: MNAction?) {
        binding.removeButton.setOnClickListener { onRemove?.run() }
    }

    fun toggleRemoveButton(show: Boolean) {
        binding.removeButton.visible(show)
    }

    /**
     * Tapping the row downloads the asset in the background.
     */
    fun setDefaultClickListener(asset: AssetData) {
        // Replaces any earlier click listener on the row. Each tap starts another download.
        setOnClickListener { AssetHandler.downloadFileInBackground(asset) }
    }
}
