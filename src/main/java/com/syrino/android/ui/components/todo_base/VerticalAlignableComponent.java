package com.syrino.android.ui.components.todo_base;

/**
 * Notifies typing in order to restrict access to vertical alignment setters.
 * For use in cases where a component only wants to support vertical alignment.
 */
public interface VerticalAlignableComponent<R extends BaseComponent>
{
    /**
     * Returns the component so calls can be chained.
     */
    R setVerticalAlignment(int verticalAlignment);
}
