package com.syrino.android.features.onboarding.internal.strategy.exit

/**
 * Marker put below the running strategy once its history is cleared; going back onto it ends
 * onboarding instead of returning to the strategies below.
 */
class InternalPointOfNoReturnStrategy : InternalAbortStrategy()
