/*
 * Matches Pair objects whose key equals the stored string via StringUtils.equals, so two nulls
 * match; a non-Pair argument throws ClassCastException.
 */
package prilevan;

import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

public final class KeyEqualsPredicate implements Predicate {
    public final String key;

    public KeyEqualsPredicate(final String key) {
        this.key = key;
    }

    @Override
    public final boolean test(Object pair) {
        return StringUtils.equals(this.key, (CharSequence) ((Pair) pair).getKey());
    }
}
