/*
 * Pairs an access question with the member's text; emptiness follows the question's id, so an
 * answer with text but no question id is empty.
 */
package com.syrino.android.data.json.finance;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * A member's answer to one access question.
 */
public class RequestAccessAnswerData extends JsonData
{
    @SerializedName("question") public RequestAccessQuestionData question = new RequestAccessQuestionData();
    @SerializedName("text") public String text = DEFAULT_STRING;

    @Override
    public boolean isEmpty()
    {
        return question.isEmpty();
    }
}
