/*
 * An MNAction whose runThrows() does nothing; the int constructor argument is accepted and then
 * discarded.
 */
package app.dispatch6;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

public final class NoOpAction implements MNAction, Serializable {

  public NoOpAction(@SuppressWarnings("UnusedParameters") int ignored) {
  }

  @Override
  public final void runThrows() {
    // No Operation
  }
}
