/*
 * Groups checkbox components and keeps a list of selected indices in step with their checked
 * state. Each checkbox gets a click listener built from this group and its position. Selection
 * changes go through toggleIndex or clearSelection, which update the models, re-render the
 * affected checkboxes and then notify the toggle handler. In SINGLE mode a toggle checks exactly
 * one box; in MULTI mode it follows the box's current checked state.
 */
package com.syrino.android.ui.components;

import com.syrino.android.app.callbacks.MNConsumer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import listeners.CheckboxClickListener;

public class CheckboxGroup
{
    @Retention(RetentionPolicy.SOURCE)
    public @interface SelectionMode {int SINGLE = 0, MULTI = 1;}

    public final ArrayList<CheckBoxComponent> checkboxes;
    public MNConsumer<CheckboxGroup> toggleHandler;
    public @SelectionMode int selectionMode = SelectionMode.SINGLE;
    /**
     * Kept in insertion order, not sorted; getSelectedIndex and isFirstSelected read the first
     * entry.
     */
    public final ArrayList<Integer> selectedIndices = new ArrayList<>();

    public CheckboxGroup(List<CheckBoxComponent> checkboxes)
    {
        this.checkboxes = new ArrayList<>();
        // Boxes already checked at construction are recorded, so the selection matches the models
        // from the start; the stored component is whatever setOnClickListener returns.
        int i = 0, size = checkboxes.size();
        for(; i < size; i++)
        {
            CheckBoxComponent c = checkboxes.get(i);
            this.checkboxes.add(c.setOnClickListener(new CheckboxClickListener(this, i)));
            if(c.getModel().isChecked()) this.selectedIndices.add(i);
        }
    }

    public void clearSelection()
    {
        for(CheckBoxComponent b : this.checkboxes)
        {
            // Every box is unchecked and re-rendered, and the handler still fires even when
            // nothing was selected.
            b.getModel().toggleChecked(false).markDirty();
            b.renderAndPopulate();
        }
        this.selectedIndices.clear();
        if(this.toggleHandler != null)
            this.toggleHandler.accept(this);
    }

    public List<CheckBoxComponent> getAllCheckboxes()
    {
        // Returns a copy, so callers changing the returned list leave the group's own list
        // untouched.
        return new ArrayList<>(this.checkboxes);
    }

    public CheckBoxComponent getCheckbox(int position)
    {
        return this.checkboxes.get(position);
    }

    public CheckBoxComponent getSelectedCheckbox()
    {
        return this.hasSelection() ? this.checkboxes.get(getSelectedIndex()) : null;
    }

    public CheckBoxComponent[] getSelectedCheckboxes()
    {
        if(!this.hasSelection()) return new CheckBoxComponent[]{};
        CheckBoxComponent[] selected = new CheckBoxComponent[this.selectedIndices.size()];
        int i = 0;
        for(int index : this.selectedIndices)
        {
            selected[i] = this.checkboxes.get(index);
            i++;
        }
        return selected;
    }

    public int getSelectedIndex()
    {
        // Returns -1 when nothing is selected, which also makes isFirstSelected false in that
        // case.
        return this.hasSelection() ? this.selectedIndices.get(0) : -1;
    }

    public int getSelectedSize()
    {
        return this.selectedIndices.size();
    }

    public Integer[] getSelectionIndices()
    {
        return this.selectedIndices.toArray(new Integer[0]);
    }

    public int getSize()
    {
        return this.checkboxes.size();
    }

    public boolean hasSelection()
    {
        return !this.selectedIndices.isEmpty();
    }

    public boolean isFirstSelected()
    {
        return this.getSelectedIndex() == 0;
    }

    public CheckboxGroup setSelectionMode(@SelectionMode int selectionMode)
    {
        this.selectionMode = selectionMode;
        return this;
    }

    public CheckboxGroup setToggleHandler(MNConsumer<CheckboxGroup> handler)
    {
        this.toggleHandler = handler;
        return this;
    }

    public CheckboxGroup toggleFirst()
    {
        this.toggleIndex(0);
        return this;
    }

    public CheckboxGroup toggleIndex(int index)
    {
        int size = this.checkboxes.size();
        // Out-of-range indices return early without notifying the handler.
        if(index < 0 || index >= size) return this;
        if(this.selectionMode == SelectionMode.SINGLE)
        {
            boolean value;
            // Every box is rewritten. For example, toggleIndex(2) in a group of four leaves only
            // box 2 checked and selectedIndices as [2], even if box 2 was already checked.
            for(int i = 0; i < size; i++)
            {
                value = index == i;
                CheckBoxComponent checkbox = this.checkboxes.get(i);
                checkbox.getModel().toggleChecked(value).markDirty();
                checkbox.renderAndPopulate();
            }
            this.selectedIndices.clear();
            this.selectedIndices.add(index);
        }
        else
        {
            CheckBoxComponent checkbox = this.checkboxes.get(index);
            // MULTI mode reads the box's current checked state: a checked box has its index
            // appended and stays checked, and an unchecked one has its index removed and stays
            // unchecked.
            if(checkbox.getModel().isChecked())
            {
                this.selectedIndices.add(index);
                checkbox.getModel().toggleChecked(true).markDirty();
            }
            else
            {
                // The Integer cast makes this remove by value rather than by position.
                this.selectedIndices.remove((Integer) index);
                checkbox.getModel().toggleChecked(false).markDirty();
            }
            checkbox.renderAndPopulate();
        }

        if(this.toggleHandler != null)
            this.toggleHandler.accept(this);

        return this;
    }
}
