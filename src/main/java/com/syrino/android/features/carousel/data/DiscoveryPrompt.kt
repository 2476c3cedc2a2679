package com.syrino.android.features.carousel.data

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import org.apache.commons.lang3.StringUtils

/**
 * Adapts a discovery card's prompt to BaseDiscovery: its label, its "see more" link and whether
 * more is offered.
 */
class DiscoveryPrompt(private val prompt: PromptData) : BaseDiscovery {

    override val label: MNString
        get() = MNString.fromString(prompt.labelText)

    override val moreLink: String
        get() = prompt.moreLink

    /**
     * As for groups: more needs a non-blank link and at least two items.
     */
    override fun hasMore(): Boolean = StringUtils.isNotBlank(prompt.moreLink) && prompt.items.size > 1
}
