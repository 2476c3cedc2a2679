/*
 * Shows an empty screen whose only content is a background: either a solid color or an image in
 * the layout's background image view. The companion factories store a single resource id under one
 * of two argument keys, and onCreateView reads them back when the view is built. A color always
 * takes precedence over a drawable, and with neither argument the inflated layout is shown
 * unchanged.
 */
package com.syrino.android.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes

import com.syrino.android.R
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.databinding.FragmentBlankBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.visible
import com.syrino.android.ui.fragments.MBFragment

class BlankFragment : MBFragment(),
                      DisableSpaceContext
{
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        val view = inflater.inflate(R.layout.fragment_blank, container, false)
        val binding = FragmentBlankBinding.bind(view)

        // The color is read first, so it wins. A fragment from createCustom or any color preset
        // never reads the drawable key. For example, createDefault sets no arguments, so both
        // reads return null and the view is left as inflated.
        val colorRes: Int? = getArgumentSafe(COLOR_RES, null)
        if (colorRes != null)
        {
            view.setBackgroundColor(resolveColor(colorRes))
        }
        else
        {
            // Only this branch makes the background image view visible. In the color branch, or
            // when nothing is set, that view keeps whatever visibility the layout gives it.
            getArgumentSafe<Int?>(DRAWABLE_RES, null)?.apply {
                binding.blankFragmentBgImage.setImageResource(this)
                binding.blankFragmentBgImage.visible()
            }
        }

        return view
    }

    companion object
    {
        private const val COLOR_RES = "background_color_res"
        private const val DRAWABLE_RES = "background_drawable_res"

        @JvmStatic
        fun createDefault() = BlankFragment()

        @JvmStatic
        fun createAsSplash() = BlankFragment().withArguments {
            DRAWABLE_RES to R.drawable.launch_bg
        }

        // Each preset passes two color resources through ifDarkLight and stores the result as the
        // single COLOR_RES argument. The first resource differs per preset, while the second is
        // semantic_placeholder in all four.
        @JvmStatic
        fun createBlack() = createCustom(
            ifDarkLight(R.color.black, R.color.semantic_placeholder)
        )

        @JvmStatic
        fun createWhite() = createCustom(
            ifDarkLight(R.color.white, R.color.semantic_placeholder)
        )

        @JvmStatic
        fun createLight() = createCustom(
            ifDarkLight(R.color.grey_7, R.color.semantic_placeholder)
        )

        @JvmStatic
        fun createDark() = createCustom(
            ifDarkLight(R.color.grey_1, R.color.semantic_placeholder)
        )

        // This is the common path for every color preset. Any color resource id given here is
        // passed to resolveColor when the view is created.
        @JvmStatic
        fun createCustom(
            @ColorRes
            colorRes: Int
        ) = BlankFragment().withArguments {
            COLOR_RES to colorRes
        }

    }
}
