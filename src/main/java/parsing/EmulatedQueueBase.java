/*
 * Empty abstract base under GWT emulation; it adds no state or methods.
 */
package parsing;

import com.google.common.annotations.GwtCompatible;

@GwtCompatible(emulated = true)
public abstract class EmulatedQueueBase {
}
