/*
 * Input stream wrapper whose close first reads and discards all remaining bytes, then closes the
 * wrapped stream, and does this at most once.
 */
package io.stream;

import com.google.common.io.ByteStreams;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CloseOnceInputStream extends FilterInputStream {
    public boolean closed = false;

    public CloseOnceInputStream(InputStream in) {
        super(in);
    }

    @Override
    public final void close() throws IOException {
        if (this.closed || this.in == null) return;

        try {
            ByteStreams.exhaust(this);
            this.in.close();
        } finally {
            // Set even when draining or closing throws, so later calls return at once.
            this.closed = true;
        }
    }
}
