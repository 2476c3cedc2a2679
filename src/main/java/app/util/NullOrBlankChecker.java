/*
 * Shared stateless checker that gives true for null, empty or whitespace-only strings, so "  "
 * gives true and "a" gives false.
 */
package app.util;

import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

public final class NullOrBlankChecker {
    public static final NullOrBlankChecker INSTANCE = new NullOrBlankChecker();

    public final boolean isNullOrBlank(@Nullable String string) {
        return string == null || StringsKt.isBlank(string);
    }
}
