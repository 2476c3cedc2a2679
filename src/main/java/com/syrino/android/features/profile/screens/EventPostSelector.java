/*
 * Checklist-item handler tied to one event: whatever item is passed in, it opens that event's post
 * at the event's current instance index with the spinner option enabled.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.data.models.Event;
import com.syrino.android.features.content.posts.ContentController;
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventPostSelector implements Function1
{
    public final Event event;

    public EventPostSelector(Event event)
    {
        this.event = event;
    }

    @Override
    public final Object invoke ( Object value)
    {
        openEvent((ChecklistItemModel) value);
        return Unit.INSTANCE;
    }

    public final void openEvent ( ChecklistItemModel checklistItemModel)
    {
        // The item argument is not read, so the target comes only from the stored event, whose
        // current instance must be non-null.
        ContentController.selectPostId(this.event.getId()).withInstanceIndex(this.event.getCurrentInstance().index).withSpinner(true).go();
    }
}
