/*
 * Version-neutral view of an ordered locale list, where getWrapped returns the underlying platform
 * object typed as Object.
 */
package app.compat;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public interface LocaleListWrapper {

   @Nullable
   Locale getFirstMatch(@NonNull String[] supportedLocales);

   /**
    * -1 means the locale is not in the list.
    */
   @IntRange(
      from = -1L
   )
   int indexOf(Locale locale);

   Locale get(int index);

   Object getWrapped();

   boolean isEmpty();

   @IntRange(
      from = 0L
   )
   int size();

   String toLanguageTags();
}
