package com.syrino.android.ui.components.todo_base;

/**
 * Same concept as {@link VerticalAlignableComponent}, but markup indicates
 * the intention to set horizontal alignment, rather than vertical alignment.
 */
public interface HorizontalAlignableComponent<R extends BaseComponent>
{
    /**
     * Returns the component so calls can be chained.
     */
    R setHorizontalAlignment(int horizontalAlignment);
}
