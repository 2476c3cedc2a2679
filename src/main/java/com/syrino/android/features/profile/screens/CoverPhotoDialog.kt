package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.dispatch9.ActionConsumer
import clicks.MentionClickListener
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.CoverPhotoDialogBinding
import com.syrino.android.databinding.CoverPhotoItemBinding
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.utils.DialogUtil

/**
 * Picks the profile cover photo: one of the canned backgrounds in the horizontal list, or an image
 * from the photo library. A canned pick is stored on the user by MentionClickListener; a library
 * pick goes through ActionConsumer selector 13 and CoverPhotoFileHandler, which dismiss the dialog
 * when done.
 */
class CoverPhotoDialog : MBDialog()
{
    // Drawable names of the canned backgrounds offered in the list.
    private val cannedBackgrounds by lazy { getArgumentSafe(ARGUMENT_BACKGROUNDS, arrayListOf<String>()) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        val binding = CoverPhotoDialogBinding.inflate(inflater, container, false)

        binding.cancelButton.setOnClickListener { dismiss() }
        binding.photoLibraryLayout.setOnClickListener {
            DialogUtil.showImageChooserDialog(ActionConsumer(this, 13))
        }
        binding.photosList.setAdapter(CoverPhotoAdapter(this, cannedBackgrounds))

        return binding.root
    }

    /**
     * One item per canned background; a tap hands the background name to MentionClickListener,
     * which sets it on the user and dismisses the dialog.
     */
    class CoverPhotoAdapter(
        @JvmField val dialog: CoverPhotoDialog,
        private val backgrounds: List<String>
    ) : BaseAdapter()
    {
        override fun getCount() = backgrounds.size

        override fun getItem(position: Int) = backgrounds[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun hasStableIds() = true

        override fun getItemViewType(position: Int) = STABLE

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View
        {
            val binding = convertView?.let { CoverPhotoItemBinding.bind(it) }
                ?: CoverPhotoItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val background = getItem(position)

            binding.photoImageview.setImageResource(AppUtil.getDrawableId(background))
            binding.parentLayout.setOnClickListener(MentionClickListener(1, background, this))

            return binding.root
        }

        companion object
        {
            // The only view type of the list; items are never recycled across types.
            const val STABLE = 0
        }
    }

    companion object
    {
        private const val ARGUMENT_BACKGROUNDS = "canned_backgrounds"
    }
}
