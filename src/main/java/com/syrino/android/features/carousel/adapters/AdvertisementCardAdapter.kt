package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PromptData
import com.syrino.android.databinding.AdvertisementCardLayoutBinding
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.ui.adapters.holders.MNViewHolder
import com.syrino.android.ui.utils.DialogUtil

/**
 * Horizontal carousel of an advertisement card's prompts; tapping one opens its link, its close button dismisses it.
 */
class AdvertisementCardAdapter(var promptModel: AdvertisementCard) : RecyclerView.Adapter<AdvertisementCardAdapter.AdViewHolder>() {

    fun updateModels(card: AdvertisementCard) {
        promptModel = card
        notifyDataSetChanged()
    }

    fun getItem(position: Int): PromptData? = promptModel.prompts.getOrNull(position)

    override fun getItemCount(): Int = promptModel.prompts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdViewHolder =
        AdViewHolder(AdvertisementCardLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: AdViewHolder, position: Int) {
        val prompt = promptModel.prompts[position]
        holder.binding.adTitleTextView.text = prompt.getTitleWithFallback().get()
        holder.binding.adDescriptionTextView.text = prompt.text
        holder.binding.root.setOnClickListener(ClickDispatcher(0, this, prompt))
        // The close button asks whether to be reminded later or to stop showing the prompt.
        holder.binding.adDismissPromptButton.setOnClickListener {
            DialogUtil.showPromptDismissDialog(MBApplication.mainActivity, prompt.id, MNAction { removePrompt(prompt) })
        }
    }

    /** A dismissed prompt leaves the carousel; with the last one the card leaves the feed. */
    private fun removePrompt(prompt: PromptData) {
        promptModel.removePrompt(prompt.id)
        if (promptModel.prompts.isEmpty()) promptModel.dismiss() else notifyDataSetChanged()
    }

    class AdViewHolder(val binding: AdvertisementCardLayoutBinding) : MNViewHolder(binding.root)
}
