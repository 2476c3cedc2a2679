/*
 * Holds the prompt card that a container component displays, along with the width the container
 * asks for.
 */
package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.R
import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo_base.BaseComponentModel

class IndividualProfilePromptContainerModel: BaseComponentModel<IndividualProfilePromptContainerModel>(), WidthAdjustableModel {
    /**
     * Starts as a placeholder card until a real card is assigned.
     */
    var card: IndividualProfilePromptCard = IndividualProfilePromptCard.empty()

    // width will be represented as: screen width - 20dp
    override var width: MNDimen = MNDimen.fromSubtraction(MNDimen.fromDimension(Config.getScreenWidth()), MNDimen.fromDimensionRes(R.dimen.pixel_20dp))
    /**
     * No minimum width is imposed beyond zero.
     */
    override var minimumWidth: MNDimen = MNDimen.ZERO
}
