/*
 * Shows log entries from DBPresenter as a scrolling list of monospace text rows, each colored by
 * priority, on alternating backgrounds. onCreateView inflates the layout, gets a LogsViewModel
 * holding the live log list and hands it to an inner adapter. The adapter observes that list with
 * the fragment's view lifecycle and rebinds all rows on every update. Three buttons shrink or grow
 * one text size shared by all rows, or jump to the last row.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.databinding.LogsFragmentBinding
import com.syrino.android.extensions.setBackgroundColor
import com.syrino.android.presenters.storage.DBPresenter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.CustomTextView

class LogsFragment : MBFragment(), DisableSpaceContext {
    lateinit var recyclerView: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.logs_fragment, container, false)
        val binding = LogsFragmentBinding.bind(view)
        recyclerView = binding.logsRecyclerView
        val viewModel = ViewModelProvider(this)[LogsViewModel::class.java]
        val adapter = LogsAdapter(viewModel)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The jump to the end waits 1000 ms and reads the item count only when it runs, not now,
        // when the observer may not yet have delivered any entries.
        recyclerView.postDelayed(
            { recyclerView.scrollToPosition(adapter.itemCount - 1) },
            1000
        )
        binding.lowerTextSizeFab.setOnClickListener { adapter.lowerTextSize() }
        binding.increaseTextSizeFab.setOnClickListener { adapter.increaseTextSize() }
        binding.scrollToBottomFab.setOnClickListener { recyclerView.scrollToPosition(adapter.itemCount - 1) }
        return view
    }

    /**
     * The adapter is inner so it can reach the fragment's viewLifecycleOwner and resolveDimen. Its
     * init block observes through viewLifecycleOwner, so it must be built no earlier than
     * onCreateView, as it is here.
     */
    inner class LogsAdapter(viewModel: LogsViewModel) : RecyclerView.Adapter<LogsAdapter.LogViewHolder>() {
        /**
         * The size is in pixels, starting at the 8dp dimension, and is applied with
         * COMPLEX_UNIT_PX, so each button tap changes it by one pixel.
         */
        private var textSize: Float = resolveDimen(R.dimen.pixel_8dp).toFloat()
        private var logs = emptyList<LogcatEntry>()

        init {
            // Each update replaces the whole list and redraws every row. Observation stops when
            // the fragment's view is destroyed.
            viewModel.logs.observe(viewLifecycleOwner) { list ->
                logs = list
                notifyDataSetChanged()
            }
        }

        /**
         * There is no upper or lower limit; the full redraw makes bound rows pick up the new size.
         */
        fun increaseTextSize() {
            textSize++
            notifyDataSetChanged()
        }

        fun lowerTextSize() {
            textSize--
            notifyDataSetChanged()
        }

        override fun getItemCount() = logs.size

        override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
            with(holder.textView) {
                text = logs[position].message
                // Only the last row gets 40dp of bottom padding instead of 20dp; for 5 entries,
                // position 4 gets it. Padding is set on every bind because rows are recycled.
                val padding = if (position < getItemCount() - 1) R.dimen.pixel_20dp else R.dimen.pixel_40dp
                setPadding(0, 0, 0, resolveDimen(padding))
                // Any priority not listed, such as ASSERT, falls back to the same gray as VERBOSE.
                setTextColor(when (logs[position].priority) {
                    Log.VERBOSE -> MNColor.grey_5
                    Log.DEBUG -> MNColor.grey_3
                    Log.INFO -> MNColor.grey_1
                    Log.WARN -> MNColor.color_16
                    Log.ERROR -> MNColor.color_19
                    else -> MNColor.grey_5
                })
                setTextSize(TypedValue.COMPLEX_UNIT_PX, this@LogsAdapter.textSize)
                // Even positions are white and odd ones grey_6. It is set on every bind so that a
                // recycled row loses its old color.
                setBackgroundColor(if (position % 2 == 0) MNColor.white else MNColor.grey_6)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
            // Each row is one text view built in code, not inflated, filling the width and
            // wrapping its height.
            val view = CustomTextView(parent.context)
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.typeface = Typeface.MONOSPACE
            return LogViewHolder(view)
        }

        inner class LogViewHolder(val textView: CustomTextView) : RecyclerView.ViewHolder(textView)
    }

    class LogsViewModel(application: Application) : AndroidViewModel(application) {
        /**
         * The LiveData is fetched once when the view model is created and lasts as long as the
         * view model.
         */
        var logs: LiveData<List<LogcatEntry>> = DBPresenter.getLiveLogs()
    }
}
