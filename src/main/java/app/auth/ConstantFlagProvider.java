/*
 * Flag provider whose flag is on for every collector and whose reset does nothing.
 */
package app.auth;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

public final class ConstantFlagProvider implements FlagProvider {
    /**
     * flowOf is cold, so each collector gets TRUE once and then the flow completes.
     */
    @NotNull
    public final Flow<Boolean> enabled = FlowKt.flowOf(Boolean.TRUE);

    @Override
    public void reset() {
    }

    @Override
    @NotNull
    public Flow<Boolean> getEnabled() {
        return this.enabled;
    }
}
