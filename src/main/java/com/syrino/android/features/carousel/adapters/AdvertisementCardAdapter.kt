package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions2.ClickDispatcher
import com.syrino.android.data.json.PromptData
import com.syrino.android.databinding.AdvertisementCardLayoutBinding
import com.syrino.android.features.feed.models.AdvertisementCard
import com.syrino.android.ui.adapters.holders.MNViewHolder

/**
 * Horizontal carousel of an advertisement card's prompts; tapping one opens its link.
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
    }

    class AdViewHolder(val binding: AdvertisementCardLayoutBinding) : MNViewHolder(binding.root)
}
