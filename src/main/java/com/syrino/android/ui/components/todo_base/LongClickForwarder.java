/*
 * Forwards a view's long click to its component: when the component's model has a long-click
 * handler it is invoked and the event consumed, otherwise returning false lets normal handling
 * continue.
 */
package com.syrino.android.ui.components.todo_base;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {
  public final BaseComponent component;

  public LongClickForwarder(BaseComponent component) {
    this.component = component;
  }

  @Override
  public final boolean onLongClick(View v) {
    if (component.model.hasLongClickHandler()) {
      component.invokeLongClickListener(false);
      return true;
    }

    return false;
  }
}
