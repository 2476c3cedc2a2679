package com.syrino.android.app.callbacks;

/**
 * Request ids that screens use to match a result to the flow they started.
 */
public final class AppCallbacks {
  public static final String MN_STRIPE_ADD_CARD = "mn_stripe_add_card";
  public static final String MN_STRIPE_EDIT_CARD = "mn_stripe_edit_card";
  public static final String MN_STRIPE_REPLACE_CARD = "mn_stripe_replace_card";

  private AppCallbacks() {
  }
}
