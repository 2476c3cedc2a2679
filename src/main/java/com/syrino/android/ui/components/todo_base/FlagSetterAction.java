/*
 * Serializable action that, when run, sets BaseCompositeComponent's shared static
 * animationsEnabled flag back to true.
 */
package com.syrino.android.ui.components.todo_base;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

public final class FlagSetterAction implements MNAction, Serializable {
  @Override
  public final void runThrows() {
    BaseCompositeComponent.animationsEnabled = true;
  }
}
