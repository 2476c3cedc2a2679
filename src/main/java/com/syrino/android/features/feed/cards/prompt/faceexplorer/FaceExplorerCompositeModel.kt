package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.features.feed.cards.prompt.BasePromptCardModel

/**
 * Model of the face explorer prompt card in a feed.
 */
class FaceExplorerCompositeModel : BasePromptCardModel<FaceExplorerCompositeModel, FaceExplorerCard>()
