/*
 * Shows onboarding categories as a list the user can toggle, and reports the selected count
 * through onUpdateNextButton. Each bind sets margins by position and shows the tick or the empty
 * marker from isSelected. A selected custom item also gets an editable field with a
 * remaining-character counter, and its edits are written back into the shared SelectableCategory.
 * Listeners attached in onBindViewHolder are kept on the holder and removed in onViewRecycled.
 */
package com.syrino.android.features.onboarding.external.screens

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.SelectableCategory
import com.syrino.android.databinding.SelectableCategoryItemBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.paint
import com.syrino.android.extensions.setMarginsRes
import com.syrino.android.extensions.visible

/**
 * Suppressed because setItems refreshes the whole list with notifyDataSetChanged.
 */
@SuppressLint("NotifyDataSetChanged")
class ExternalNetworkCategoryAdapter(
    internal val categories: MutableList<SelectableCategory>,
    private val customHint: String,
    internal val onUpdateNextButton: MNConsumer<Int>,
    internal val view: View
) : RecyclerView.Adapter<ExternalNetworkCategoryViewHolder>() {

    /**
     * Scrolls the outer view down 1000 pixels only while the cursor is on the last line of the
     * field.
     */
    fun scrollOnLastLine(holder: ExternalNetworkCategoryViewHolder) {
        if (holder.customEditText.getLayout().getLineForOffset(holder.customEditText.selectionStart) == holder.customEditText.getLayout().lineCount - 1) {
            view.scrollBy(0, 1000)
        }
    }

    override fun getItemCount(): Int = categories.size

    /**
     * Refills the constructor's list in place, so the caller's list object changes too.
     */
    fun setItems(items: List<SelectableCategory>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ExternalNetworkCategoryViewHolder, position: Int) {
        val item = categories[position]

        val bottomMargin: Int
        val topMargin: Int

        // A one-item list takes this first branch, so it gets the 32dp top margin and no bottom
        // margin.
        if (position == 0) {
            bottomMargin = R.dimen.pixel_0dp
            topMargin = R.dimen.pixel_32dp
        } else if (position == categories.size - 1) {
            bottomMargin = R.dimen.pixel_32dp
            topMargin = R.dimen.pixel_0dp
        } else {
            bottomMargin = R.dimen.pixel_0dp
            topMargin = R.dimen.pixel_0dp
        }

        holder.itemView.setMarginsRes(R.dimen.pixel_0dp, topMargin, R.dimen.pixel_0dp, bottomMargin)

        if (item.isSelected) {
            holder.selectImageView.visible()
            holder.unselectImageView.gone()

            if (item.isCustom()) {
                with(holder.customEditText) {
                    visible()
                    setText(item.value)
                    hint = customHint
                    setMaxLength(CHAR_LIMIT)
                }

                holder.remainingCharCountTextView.run {
                    visible()
                    // The counter is CHAR_LIMIT minus the text length, e.g. 30 characters show
                    // 120.
                    text = (CHAR_LIMIT - holder.customEditText.trimmedText.length).toString()
                }

                // Stored on the holder so onViewRecycled can remove it; each edit goes straight
                // into item.value.
                holder.textWatcher = holder.customEditText.addAfterTextChangedWatcher {
                    item.value = holder.customEditText.trimmedText
                    holder.remainingCharCountTextView.text =
                        (CHAR_LIMIT - holder.customEditText.trimmedText.length).toString()
                    scrollOnLastLine(holder)
                }

                holder.customEditText.setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        scrollOnLastLine(holder)
                    }
                }
            } else {
                holder.customEditText.gone()
                holder.remainingCharCountTextView.gone()
            }
        } else {
            holder.unselectImageView.visible()
            holder.selectImageView.gone()
            holder.customEditText.gone()
            holder.remainingCharCountTextView.gone()
            // Unselected rows tint the empty marker with one of two colours chosen by ifDarkLight.
            holder.unselectImageView.paint(ifDarkLight(R.color.white_alpha20, R.color.semantic_placeholder))
        }

        holder.descriptionTextView.text = item.value
        // Toggles the item, rebinds just this row, then counts the selected items in the whole
        // list, e.g. two already selected plus this tap gives 3.
        holder.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            notifyItemChanged(position)
            onUpdateNextButton.accept(categories.count { category -> category.isSelected })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExternalNetworkCategoryViewHolder {
        // Inflated without attaching to the parent; RecyclerView adds the row to the parent
        // itself.
        val binding = SelectableCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ExternalNetworkCategoryViewHolder(binding.root)
    }

    override fun onViewRecycled(holder: ExternalNetworkCategoryViewHolder) {
            // Without this, a reused holder would keep writing into, and scrolling for, the item
            // it showed before.
            holder.textWatcher?.let { holder.customEditText.removeTextChangedListener(it) }
            holder.customEditText.onFocusChangeListener = null
            holder.textWatcher = null
        super.onViewRecycled(holder)
    }

    companion object {
        // Maximum length of a custom category text
        const val CHAR_LIMIT = 150
    }
}
