/*
 * Shows one image full-screen in a translucent dialog. createUsingUrl stores the URL in the
 * arguments, and onCreateView reads it back, strips its queries, asks ImgUtil for a path fitted to
 * 2048 by 2048, and loads that path. The spinner stays visible until the load callback hides it
 * and shows the image. The back button dismisses the dialog, and the more button gets a listener
 * built from the same path. If the path comes back empty, the dialog logs it and dismisses itself
 * instead of loading.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.load
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil
import timber.log.Timber
import ui.listeners.BadgeOrImageClickListener

class ViewImageDialog : MBDialog()
{
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // The style is set in onCreate, before the view and dialog are built.
        setStyle(STYLE_NORMAL, R.style.TranslucentDialog_Image)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val view = inflater.inflate(R.layout.view_image_dialog, container, false)
        val binding = ViewImageDialogBinding.bind(view)

        val imageUrl = UrlUtil.stripAllQueries(getArgumentSafe(ARGUMENT_IMAGE_URL, ""))
        val imagePath = ImgUtil.generateImagePath(imageUrl, 2048, 2048, ImageScale.FIT)

        binding.backButton.setOnClickListener { dismiss() }
        binding.moreButton.setOnClickListener(BadgeOrImageClickListener(this, imagePath, 1))

        val isValidImageUrl = imagePath.isNotEmpty()
        if (isValidImageUrl)
        {
            binding.fullImageView.load(imagePath, R.color.black_alpha0, {
                binding.apply {
                    spinner.visibility = View.GONE
                    fullImageView.visibility = View.VISIBLE
                }
            })
        }
        else
        {
            Timber.e("View Image Dialog opened without a valid image URL!")
            dismiss()
        }

        return view
    }

    companion object
    {
        private const val ARGUMENT_IMAGE_URL = "image_url"

        @JvmStatic
        fun createUsingUrl(url: String): ViewImageDialog
        {
            val dialog = ViewImageDialog()
            // Any bundle already on the dialog is kept, so its other arguments survive. A fresh
            // dialog normally has none, so a new bundle is made.
            val arguments = dialog.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_IMAGE_URL, url)
            dialog.arguments = arguments
            return dialog
        }
    }
}
