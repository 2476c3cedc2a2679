/*
 * Sorts mention spans in the order they appear in an editable text, reading each span's start
 * offset from that editable at the moment of each comparison.
 */
package com.syrino.android.ui.views;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionsEditable;

import java.util.Comparator;

// Orders mention spans by their start position in the editable text
public final class MentionSpanComparator implements Comparator
{
    public final MentionsEditable editable;

    /**
     * The editable must be the one the spans are attached to, because every comparison looks up
     * positions in it.
     */
    public MentionSpanComparator( MentionsEditable editable )
    {
        this.editable = editable;
    }

    @Override
    public final int compare( Object first, Object second )
    {
        MentionSpan firstSpan = (MentionSpan)first;
        MentionSpan secondSpan = (MentionSpan)second;
        int defaultValue = CustomEditText.DEFAULT_VALUE;
        MentionsEditable text = this.editable;
        // A negative result puts the first span earlier; for example, starts of 3 and 10 give -7.
        // A span that is not attached reports -1 and so sorts first.
        return text.getSpanStart( firstSpan ) - text.getSpanStart( secondSpan );
    }
}
