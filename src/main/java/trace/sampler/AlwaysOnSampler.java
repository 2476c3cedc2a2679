/*
 * OpenCensus sampler that samples every span: shouldSample ignores all of its arguments, including
 * the nullable parent ones, and returns true.
 */
package trace.sampler;

import io.opencensus.trace.Sampler;
import io.opencensus.trace.Span;
import io.opencensus.trace.SpanContext;
import io.opencensus.trace.SpanId;
import io.opencensus.trace.TraceId;

import java.util.List;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

@Immutable
public final class AlwaysOnSampler extends Sampler {
    @Override
    public final String getDescription() {
        // Description and toString give the same fixed name, which is not the class name.
        return "AlwaysSampleSampler";
    }

    @Override
    public final boolean shouldSample(@Nullable SpanContext parentContext, @Nullable Boolean hasRemoteParent, TraceId traceId, SpanId spanId, String name, List<Span> parentLinks) {
        return true;
    }

    @Override
    public final String toString() {
        return "AlwaysSampleSampler";
    }
}
