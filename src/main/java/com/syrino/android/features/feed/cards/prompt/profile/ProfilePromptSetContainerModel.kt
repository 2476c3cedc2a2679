package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model that ties the prompt set container component to a ProfilePromptSetCard as its card model.
 */
class ProfilePromptSetContainerModel : BasePromptCardModel<ProfilePromptSetContainerModel, ProfilePromptSetCard>()
