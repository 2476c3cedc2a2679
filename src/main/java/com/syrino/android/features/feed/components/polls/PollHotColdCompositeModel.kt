/*
 * Composite model bound to hot-cold poll cards through PollCompositeModel.
 */
package com.syrino.android.features.feed.components.polls

import com.syrino.android.features.feed.models.PollHotColdCard

class PollHotColdCompositeModel() :
    PollCompositeModel<PollHotColdCompositeModel, PollHotColdCard>()
