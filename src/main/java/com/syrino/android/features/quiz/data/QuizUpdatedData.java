package com.syrino.android.features.quiz.data;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;

/**
 * Realtime notice that a quiz (a course post) changed.
 */
public class QuizUpdatedData extends JsonData
{
    @SerializedName("post_id") public long postId = DEFAULT_LONG;
    @SerializedName("space_id") public long spaceId = DEFAULT_LONG;

    @Override
    public boolean isEmpty()
    {
        return postId == DEFAULT_LONG;
    }
}
