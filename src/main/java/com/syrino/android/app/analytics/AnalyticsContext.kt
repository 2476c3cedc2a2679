package com.syrino.android.app.analytics

import java.io.Serializable

/**
 * Where an analytics event happens, carried by component models and passed on to popups they open.
 */
class AnalyticsContext : Serializable {
    var screenName: String? = null
}
