/*
 * General helpers: array membership, list and map builders, safe first, last and map lookups, an
 * unchecked cast, and code that puts Serializable arguments into a dialog's or fragment's Bundle.
 * The argument attachers create and set a Bundle only when none exists, so repeated calls add to
 * the same Bundle, and a repeated key replaces the earlier value.
 */
package com.syrino.android.presenters.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.dialogs.MBDialog;
import com.syrino.android.ui.fragments.MBFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HackUtil
{
    /**
     * A null value matches only null elements. Any other value matches by identity or equals, so
     * arrayContains(new String[]{"a", null}, null) is true. A null array throws
     * NullPointerException.
     */
    public static <T> boolean arrayContains(T[] array, T value)
    {
        if (value == null)
        {
            for (T element : array)
            {
                if (element == null)
                {
                    return true;
                }
            }
        }
        else
        {
            for (T element : array)
            {
                if (element == value || value.equals(element))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The new Bundle is set on the dialog before the put, so the value lands in the dialog's own
     * arguments.
     */
    public static void attachDialogArg(MBDialog dialog, String key, Serializable arg)
    {
        Bundle args;

        if (dialog.getArguments() == null)
        {
            args = new Bundle();
            dialog.setArguments(args);
        }
        else
        {
            args = dialog.getArguments();
        }

        args.putSerializable(key, arg);
    }

    /**
     * An empty map still leaves the dialog with an (empty) argument Bundle.
     */
    public static void attachDialogArgs(MBDialog dialog, Map<String, Serializable> arg)
    {
        Bundle args;

        if (dialog.getArguments() == null)
        {
            args = new Bundle();
            dialog.setArguments(args);
        }
        else
        {
            args = dialog.getArguments();
        }

        for (Map.Entry<String, Serializable> entry : arg.entrySet())
        {
            args.putSerializable(entry.getKey(), entry.getValue());
        }
    }

    /**
     * This method is now deprecated. Use the withArgs fragment extension instead.
     */
    @kotlin.Deprecated(message = "Use withArgs fragment extension instead.")
    public static void attachFragmentArg(MBFragment fragment, String key, Serializable arg)
    {
        Bundle args;

        if (fragment.getArguments() == null)
        {
            args = new Bundle();
            fragment.setArguments(args);
        }
        else
        {
            args = fragment.getArguments();
        }

        args.putSerializable(key, arg);
    }

    /**
     * This method is now deprecated. Use the withArgs fragment extension instead.
     */
    @kotlin.Deprecated(message = "Use withArgs fragment extension instead.")
    public static void attachFragmentArgs(MBFragment fragment, Map<String, Serializable> arg)
    {
        Bundle args;

        if (fragment.getArguments() == null)
        {
            args = new Bundle();
            fragment.setArguments(args);
        }
        else
        {
            args = fragment.getArguments();
        }

        for (Map.Entry<String, Serializable> entry : arg.entrySet())
        {
            args.putSerializable(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Arrays.asList is fixed-size, so the items are copied into a resizable ArrayList. Calling
     * with no items gives an empty list.
     */
    public static <T> ArrayList<T> createList(T... items)
    {
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <K, V> HashMap<K, V> createMap(K key, V value)
    {
        HashMap<K, V> result = new HashMap<>();
        result.put(key, value);
        return result;
    }

    /**
     * Throws IndexOutOfBoundsException on an empty list.
     */
    public static <T> T first(List<T> list)
    {
        return list.get(0);
    }

    /**
     * The default is used only for an empty list; a null list throws NullPointerException.
     */
    public static <T> T firstOrDefault(List<T> list, T defaultValue)
    {
        return list.isEmpty() ? defaultValue : first(list);
    }

    /**
     * A null iterable does nothing. A null consumer still iterates but calls nothing.
     */
    public static <T> void forEach(Iterable<T> iterator, MNConsumer<T> consumer)
    {
        if (iterator == null)
        {
            return;
        }

        for (T item : iterator)
        {
            if (consumer != null)
            {
                consumer.accept(item);
            }
        }
    }

    /**
     * containsKey is consulted only when get returns null, to tell a stored null from a missing
     * key. With {"a": null}, key "a" gives null and key "b" gives defaultValue.
     */
    public static <K, V> V getOrDefault(@NonNull Map<K, V> map, K key, V defaultValue)
    {
        V result = map.get(key);
        return (result != null || map.containsKey(key)) ? result : defaultValue;
    }

    public static boolean isNullOrEmpty(List<?> list)
    {
        return list == null || list.isEmpty();
    }

    /**
     * On an empty list the index is -1, which throws IndexOutOfBoundsException.
     */
    public static <T> T last(List<T> list)
    {
        return list.get(list.size() - 1);
    }

    public static <T> T lastOrDefault(List<T> list, T defaultValue)
    {
        return list.isEmpty() ? defaultValue : last(list);
    }

    /**
     * The cast is unchecked, so a wrong type fails with ClassCastException only where the result
     * is used as T.
     */
    @SuppressWarnings("unchecked")
    public static <T> T magicCast(Object object)
    {
        return (T) object;
    }

    /**
     * Pairs keys and values by index. A duplicate key keeps the later value, so keys {"a","a"}
     * with values {1,2} give {"a":2}.
     */
    public static <K, V> HashMap<K, V> createMap(K[] keys, V[] values)
    {
        if (keys.length != values.length)
        {
            throw new IllegalArgumentException("Key Value Array Length Mismatch");
        }

        HashMap<K, V> result = new HashMap<>();
        for (int i = 0; i < keys.length; i++)
        {
            result.put(keys[i], values[i]);
        }

        return result;
    }
}
