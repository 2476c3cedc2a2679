/*
 * Run-width counters and a digit buffer, reused by the issue-number decode across calls.
 */
package barcode;

public final class ReaderBuffers {
    public final int[] counters = new int[4];
    public final StringBuilder digits = new StringBuilder();
}
