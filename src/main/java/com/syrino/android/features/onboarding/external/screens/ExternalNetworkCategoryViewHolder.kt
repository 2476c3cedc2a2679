/*
 * Caches the row's view lookups once per created holder and carries the text watcher the adapter
 * attaches, so that watcher can be removed later.
 */
package com.syrino.android.features.onboarding.external.screens

import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.ui.views.CustomTextView

class ExternalNetworkCategoryViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The tick is tinted with the current network's button colour when the holder is built, not on
     * each bind.
     */
    val selectImageView: ImageView = view.findViewById<ImageView>(R.id.select_imageview).apply { setColorFilter(Network.current().theme.buttonColor.get(view.context)) }
    val unselectImageView: ImageView = view.findViewById(R.id.unselect_imageview)
    val descriptionTextView: CustomTextView = view.findViewById(R.id.description_textview)
    val customEditText: CustomEditText = view.findViewById(R.id.custom_edittext)
    val remainingCharCountTextView: CustomTextView = view.findViewById(R.id.remaining_char_count_textview)

    var textWatcher: TextWatcher? = null
}
