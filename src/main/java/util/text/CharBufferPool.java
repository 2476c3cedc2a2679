/*
 * Gives each thread its own 1024-char array, created on that thread's first get and reused on
 * later gets.
 */
package util.text;

public final class CharBufferPool {
    public static final ThreadLocal<char[]> charBufferCache = new ThreadLocal<char[]>() {
            @Override
            public final char[] initialValue() {
                return new char[1024];
            }
        };


}
