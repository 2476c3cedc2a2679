package app.ui.callbacks;

import android.view.View;

import com.syrino.android.features.events.components.EventListCardComponent;

import kotlin.reflect.KProperty;

// A final class that implements the View.OnClickListener interface.
public final class EventListCardClickListener implements View.OnClickListener {

    // The onClick method of the View.OnClickListener interface.
    @Override
    public final void onClick(View view) {
        // Only reads the component's property delegates; nothing else happens on click.
        KProperty<Object>[] bindingDelegates = EventListCardComponent.bindingDelegates;
    }
}
