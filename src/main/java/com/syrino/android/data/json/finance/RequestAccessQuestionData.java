package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * A question a member answers when asking for access to a bundle.
 */
public class RequestAccessQuestionData extends JsonData
{
    @SerializedName("id") public long id = DEFAULT_LONG;
    @SerializedName("text") public String text = DEFAULT_STRING;
    @SerializedName("required") public boolean required = false;

    public boolean isRequired()
    {
        return required;
    }

    @Override
    public boolean isEmpty()
    {
        return id == DEFAULT_LONG;
    }
}
