package com.syrino.android.features.members.screens

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer

/**
 * A plain drop-down list of text options shown under an anchor view. Picking an option closes the
 * list and reports the option's id and index, which are both its position in the order added.
 */
class BasicOptionsPopup(private val context: Context) {

    @ColorRes var textColorRes: Int = R.color.basic_filter_badge_text
    @ColorRes var bgColorRes: Int = R.color.basic_filter_badge

    private val options = ArrayList<String>()
    private var anchor: View? = null
    private var listener: MNBiConsumer<Int, Int>? = null

    fun setAnchor(view: View): BasicOptionsPopup = apply { anchor = view }

    fun setListener(listener: MNBiConsumer<Int, Int>): BasicOptionsPopup = apply { this.listener = listener }

    fun addOption(title: String): BasicOptionsPopup = apply { options.add(title) }

    /**
     * Nothing is shown without an anchor.
     */
    fun show() {
        val anchorView = anchor ?: return
        val textColor = ContextCompat.getColor(context, textColorRes)
        val popup = ListPopupWindow(context)
        popup.anchorView = anchorView
        popup.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, bgColorRes)))
        popup.setAdapter(object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                super.getView(position, convertView, parent).also { (it as? TextView)?.setTextColor(textColor) }
        })
        popup.isModal = true
        popup.setOnItemClickListener { _, _, position, _ ->
            listener?.accept(position, position)
            popup.dismiss()
        }
        popup.show()
    }
}
