// Stand-in for Datadog SDK v1 tracking consent (com.datadoghq:dd-sdk-android 1.x, not served here).
package com.datadog.android.privacy

enum class TrackingConsent { GRANTED, NOT_GRANTED, PENDING }
