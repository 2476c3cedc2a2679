package com.syrino.android.app.models.spaces.about

import com.syrino.android.app.models.spaces.api.AboutSpace
import com.syrino.android.app.models.spaces.api.Network

/**
 * A network shown on its About page.
 */
class NetworkAboutSpace(network: Network) : AboutSpace, Network by network
