/*
 * Holds the two button labels of a split button. Both labels start as empty strings, and the
 * setters store whatever they are given, null included.
 */
package com.syrino.android.ui.components;

import com.syrino.android.ui.components.todo_base.BaseComponentModel;

/**
 * Texts of the two buttons of a SplitButtonComponent.
 */
public class SplitButtonModel extends BaseComponentModel<SplitButtonModel>
{
    private String leftActionText  = "";
    private String rightActionText = "";

    public String getLeftActionText()
    {
        return leftActionText;
    }

    public void setLeftActionText(String leftActionText)
    {
        this.leftActionText = leftActionText;
    }

    public String getRightActionText()
    {
        return rightActionText;
    }

    public void setRightActionText(String rightActionText)
    {
        this.rightActionText = rightActionText;
    }
}
