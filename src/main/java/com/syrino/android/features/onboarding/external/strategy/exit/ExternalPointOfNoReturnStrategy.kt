package com.syrino.android.features.onboarding.external.strategy.exit

/**
 * Marker put below the running strategy once its history is cleared; going back onto it aborts
 * onboarding instead of returning to the strategies below.
 */
class ExternalPointOfNoReturnStrategy : ExternalAbortStrategy()
