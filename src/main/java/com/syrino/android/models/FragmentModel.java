/*
 * Serializable bag of named values tagged with a fragment's simple class name. Each value carries
 * a flag: attachField keeps it, while attachTemporaryField marks it for one read, which getField
 * consumes by removing it. readField peeks without removing anything. The typed helpers cast the
 * result, throwing ClassCastException when the stored type differs.
 */
package com.syrino.android.models;

import androidx.fragment.app.Fragment;

import com.syrino.android.app.callbacks.MNPair;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class FragmentModel implements Serializable
{
    /**
     * Source retention keeps the annotation out of the compiled class; its constants are the field
     * keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Field
    {
        String FIELD_MEMBER_INFO = "field:member_info";
        String FIELD_POST_CARD = "field:post_card";
        String FIELD_REQUEST_ID = "field:request_id";
        String FIELD_STRIPE_PAYLOAD = "field:stripe_payload";
    }

    private final String mFragmentClass;
    /**
     * The Boolean in each pair is true for a kept field and false for a one-read field.
     */
    private final Map<String, MNPair<Serializable, Boolean>> mFieldMap;

    public FragmentModel(Fragment fragment)
    {
        this.mFragmentClass = fragment.getClass().getSimpleName();
        this.mFieldMap = new HashMap<>();
    }

    public FragmentModel attachField(String key, Serializable value)
    {
        // An existing key is never replaced, so the first value attached under a key wins, kept or
        // temporary.
        if (!this.mFieldMap.containsKey(key))
        {
            this.mFieldMap.put(key, new MNPair<>(value, true));
        }

        return this;
    }

    public FragmentModel attachTemporaryField(String key, Serializable value)
    {
        if (!this.mFieldMap.containsKey(key))
        {
            this.mFieldMap.put(key, new MNPair<>(value, false));
        }

        return this;
    }

    public Serializable getField(String key)
    {
        return getField(key, null);
    }

    public Integer getFieldAsInteger(String key, Integer defaultValue)
    {
        return (Integer) getField(key, defaultValue);
    }

    public Long getFieldAsLong(String key, Long defaultValue)
    {
        return (Long) getField(key, defaultValue);
    }

    public String getFieldAsString(String key, String defaultValue)
    {
        return (String) getField(key, defaultValue);
    }

    public String getFragmentClass()
    {
        return this.mFragmentClass;
    }

    public Serializable readField(String key, Serializable defaultValue)
    {
        if (this.mFieldMap.containsKey(key))
        {
            // Peeking leaves temporary fields in place, unlike getField.
            return this.mFieldMap.get(key).first;
        }

        return defaultValue;
    }

    public Integer readFieldAsInteger(String key, Integer defaultValue)
    {
        return (Integer) readField(key, defaultValue);
    }

    public Long readFieldAsLong(String key, Long defaultValue)
    {
        return (Long) readField(key, defaultValue);
    }

    public String readFieldAsString(String key, String defaultValue)
    {
        return (String) readField(key, defaultValue);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();

        sb.append(mFragmentClass);
        // Adds Object's class-name@hash text after the fragment name.
        sb.append(".").append(super.toString());
        sb.append(" {");

        for (Map.Entry<String, MNPair<Serializable, Boolean>> field : mFieldMap.entrySet())
        {
            sb.append("\n");
            sb.append(String.format("%s = %s", field.getKey(), field.getValue().first));
        }

        return sb.append("}").toString();
    }

    public Serializable getField(String key, Serializable defaultValue)
    {
        // A key stored with a null value still counts as present, so null is returned instead of
        // the default.
        if (this.mFieldMap.containsKey(key))
        {
            MNPair<Serializable, Boolean> field = this.mFieldMap.get(key);

            // A temporary field is removed before returning, so after attachTemporaryField("k", 5)
            // the first getField("k") gives 5 and the next gives the default.
            if (!field.second)
            {
                this.mFieldMap.remove(key);
            }

            return field.first;
        }

        return defaultValue;
    }
}
