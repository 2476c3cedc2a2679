/*
 * Wraps a class lookup as a PrivilegedAction: run loads the named class with Class.forName and
 * returns it, or null when the lookup throws any Exception.
 */
package classloading;

import java.security.PrivilegedAction;

public final class ClassForNameAction implements PrivilegedAction {

    public final String className;

    public ClassForNameAction( String className )
    {
        this.className = className;
    }


    @Override
    public final Object run()
    {
        try
        {
            return Class.forName( className );
        }
        catch ( Exception e )
        {
            // any lookup failure yields null
        }

        return null;
    }
}
