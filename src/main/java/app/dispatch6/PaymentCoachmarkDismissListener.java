/*
 * Dismiss listener that ignores the dialog's result intent and, on every dismissal, calls
 * PaymentUtils.showPaymentCoachmarkIfNeeded() with no arguments.
 */
package app.dispatch6;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.bottom.MainFragment;
import com.syrino.android.features.payments.PaymentUtils;

public final class PaymentCoachmarkDismissListener implements OnDialogDismissListener {

  @Override
  public final void onDismiss(Intent dialogResults) {
    MainFragment.Companion companion = MainFragment.Companion;
    PaymentUtils.showPaymentCoachmarkIfNeeded();
  }
}
