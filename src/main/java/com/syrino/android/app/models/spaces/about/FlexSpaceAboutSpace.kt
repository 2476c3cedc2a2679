package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.FlexSpace

/**
 * A flex space shown on its About page.
 */
class FlexSpaceAboutSpace(flexSpace: FlexSpace) : AboutSpace, FlexSpace by flexSpace
