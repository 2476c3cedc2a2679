/*
 * Wraps the app's private SharedPreferences file, named after the package, behind static typed
 * getters and setters that Java can call. The preferences are opened lazily on first use from
 * MBApplication.context, so that context must be set before any call here. Writes are queued with
 * apply(), removals first check that the key exists, getId turns Int ids into Long as it reads
 * them, and deprecateUnusedFields deletes obsolete keys one by one or by prefix.
 */
package com.syrino.android.models.utils

import android.content.Context
import android.content.SharedPreferences
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.HackUtil
import timber.log.Timber

object SharedPrefUtil
{
  // Values the getters return when a key is missing and the caller gives no default.
  const val DEFAULT_INT: Int = -1
  const val DEFAULT_LONG: Long = -1L
  const val DEFAULT_STRING: String = ""
  const val DEFAULT_BOOL: Boolean = false

  // Kotlin's default lazy is synchronized, so concurrent first calls open the preferences only
  // once.
  private val prefsLazy = lazy {
    MBApplication.context.let {
      it.getSharedPreferences(it.packageName, Context.MODE_PRIVATE)
    }
  }

  private val prefs: SharedPreferences
    get() = prefsLazy.value

  @JvmStatic
  fun addStringSetEntry(key: String, value: String) {
    // The set from getStringSet must not be changed in place, so it is copied into a new HashSet
    // before the value is added.
    val entries = getStringSet(key, hashSetOf())
    val nextSet = HashSet(entries)
    // The removal and the later put are queued in this order, so the key ends up holding the new
    // set.
    removeValue(key)

    nextSet.add(value)
    prefs.edit().putStringSet(key, nextSet).apply()
  }

  @JvmStatic
  fun contains(key: String) = prefs.contains(key)

  @JvmStatic
  fun deprecateUnusedFields()
  {
    removeValue("pref_bug_reporters")
    removeValue("pref_bug_email")
    removeWithPrefix("pref_sent_gcm_token_")

    removeValue("pref_user_data_v3")

    //Deprecate Old FCM Token Preference
    removeWithPrefix("pref_sent_fcm_token_")
    removeWithPrefix("pref_cached_feed")
    removeWithPrefix("pref_cached_feed_timestamp")
    removeWithPrefix("pref_feed_cache")
  }

  @JvmStatic
  fun getAllKeys(): java.util.ArrayList<String>
  {
    // Copies the keys, so callers can remove entries while they walk the list.
    return ArrayList(prefs.all.keys)
  }

  @JvmStatic
  @JvmOverloads
  fun getBoolean(
      key: String,
      defaultValue: Boolean = SharedPrefUtil.DEFAULT_BOOL
  ): Boolean
  {
    return prefs.getBoolean(key, defaultValue)
  }

  @JvmStatic
  fun getId(key: String): Long
  {
    return try
    {
      // getLong throws ClassCastException when the key holds an Int, and a missing key gives -1L
      // without throwing.
      prefs.getLong(key, DEFAULT_LONG)
    }
    catch (castException: ClassCastException)
    {
      // Older values were stored as Int; migrate them to Long
      val id = prefs.getInt(key, SharedPrefUtil.DEFAULT_INT)
      putLong(key, id.toLong())

      // Example: a stored Int 42 is rewritten as Long 42 and 42L is returned, so the next read
      // takes the normal path.
      id.toLong()
    }
  }

  @JvmStatic
  @JvmOverloads
  fun getInteger(
      key: String,
      defaultValue: Int = SharedPrefUtil.DEFAULT_INT
  ): Int
  {
    return prefs.getInt(key, defaultValue)
  }

  @JvmStatic
  @JvmOverloads
  fun getLong(
      key: String,
      defaultValue: Long = SharedPrefUtil.DEFAULT_LONG
  ): Long
  {
    return prefs.getLong(key, defaultValue)
  }

  @JvmStatic
  @JvmOverloads
  fun getString(
      key: String,
      defaultValue: String = SharedPrefUtil.DEFAULT_STRING
  ): String
  {
    // The fallback guards against a null that the platform getter can return.
    return prefs.getString(key, defaultValue) ?: defaultValue
  }

  @JvmStatic
  fun getStringSet(key: String, defaultSet: HashSet<String>): Set<String>
  {
    return prefs.getStringSet(key, defaultSet) ?: defaultSet
  }

  @JvmStatic
  fun getValue(key: String?): Any? = HackUtil.getOrDefault(prefs.all, key, null)

  @JvmStatic
  fun hasStringSetEntry(key: String, value: String): Boolean
  {
    // A missing key reads as an empty set, so the result is false.
    return getStringSet(key, hashSetOf()).contains(value)
  }

  @JvmStatic
  fun putBoolean(
      key: String,
      value: Boolean
  )
  {
    Timber.d("Writing Boolean: [%s] to Key: %s", value, key)
    return prefs.edit().putBoolean(key, value).apply()
  }

  @JvmStatic
  fun putInteger(
      key: String,
      value: Int
  )
  {
    Timber.d("Writing Integer: $value to Key: $key")
    return prefs.edit().putInt(key, value).apply()
  }

  @JvmStatic
  fun putLong(
      key: String,
      value: Long
  )
  {
    Timber.d("Writing Long: $value to Key: $key")
    return prefs.edit().putLong(key, value).apply()
  }

  @JvmStatic
  fun putString(
      key: String,
      value: String
  )
  {
    // Only the first 32 characters of the value are logged.
    Timber.d("Writing String: ${StringUtil.truncateTextWithEllipsis(value, 32)} to Key: $key")
    prefs.edit().putString(key, value).apply()
  }

  @JvmStatic
  fun removeValue(key: String)
  {
    // Absent keys are skipped, so no edit is queued and nothing is logged.
    if (contains(key))
    {
      Timber.d("Removing Key: $key")
      prefs.edit().remove(key).apply()
    }
  }

  @JvmStatic
  fun removeWithPrefix(prefix: String)
  {
    // getAllKeys returns a copy, so entries can be removed during the loop.
    getAllKeys()
      .filter { it.startsWith(prefix) }
      .forEach { removeValue(it) }

  }
}
