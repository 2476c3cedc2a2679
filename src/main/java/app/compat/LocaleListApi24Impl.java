/*
 * Adapts the platform LocaleList, available from API 24, to LocaleListWrapper by forwarding each
 * call to the wrapped list.
 */
package app.compat;

import android.os.LocaleList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Locale;

@RequiresApi(24)
public final class LocaleListApi24Impl implements LocaleListWrapper {

   public final LocaleList mLocaleList;

   /**
    * Takes an Object so callers need not name LocaleList, and anything that is not a LocaleList
    * fails the cast with ClassCastException.
    */
   public LocaleListApi24Impl(Object localeList) {
      this.mLocaleList = (LocaleList)localeList;
   }

   @Nullable
   public Locale getFirstMatch(@NonNull String[] supportedLocales) {
      return this.mLocaleList.getFirstMatch(supportedLocales);
   }

   public Locale get(int index) {
      return this.mLocaleList.get(index);
   }

   /**
    * Exposes the platform list so equals can compare two wrappers by their contents.
    */
   public Object getWrapped() {
      return this.mLocaleList;
   }

   public boolean isEmpty() {
      return this.mLocaleList.isEmpty();
   }

   public int size() {
      return this.mLocaleList.size();
   }

   public String toLanguageTags() {
      return this.mLocaleList.toLanguageTags();
   }

   public int indexOf(Locale locale) {
      return this.mLocaleList.indexOf(locale);
   }

   /**
    * Two wrappers are equal when their wrapped lists are equal, so equality follows the locales
    * rather than wrapper identity.
    */
   public boolean equals(Object other) {
      Object wrapped = ((LocaleListWrapper)other).getWrapped();
      return this.mLocaleList.equals(wrapped);
   }

   /**
    * Hashes the same list that equals compares, which keeps the two consistent.
    */
   public int hashCode() {
      return this.mLocaleList.hashCode();
   }

   public String toString() {
      return this.mLocaleList.toString();
   }
}
