/*
 * Component factory that runs another component's own factory inside a named Firebase trace and
 * returns whatever that factory creates for the given container.
 */
package firebase.component;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.tracing.FirebaseTrace;

public final class TracedComponentFactory implements ComponentFactory {
    public final String traceName;
    public final Component component;

    public TracedComponentFactory(String traceName, Component component) {
        this.traceName = traceName;
        this.component = component;
    }

    @Override
    public final Object create(ComponentContainer container) {
        String tempTraceTag = this.traceName;

        Component component = this.component;

        try {
            FirebaseTrace.pushTrace(tempTraceTag);

            return component.getFactory().create(container);
        } finally {
            // Popping in finally keeps pushes and pops paired even when the wrapped factory
            // throws, so later traces are not left nested under this one.
            FirebaseTrace.popTrace();
        }
    }
}
