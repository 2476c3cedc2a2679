/*
 * Generic supplier that returns a value of the declared type on each call.
 */
package app.util;

public interface ValueSupplier<SuppliedType> {
    SuppliedType get();
}
