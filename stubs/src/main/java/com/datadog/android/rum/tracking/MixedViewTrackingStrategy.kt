// Stand-in for Datadog SDK v1 view tracking (com.datadoghq:dd-sdk-android 1.x, not served here).
package com.datadog.android.rum.tracking

class MixedViewTrackingStrategy(val trackExtras: Boolean)
