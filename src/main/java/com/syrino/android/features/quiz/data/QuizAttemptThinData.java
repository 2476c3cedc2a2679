/*
 * Gson-mapped attempt state: the status helpers compare against QuizAttemptStatus values, and
 * isEmpty treats an attempt without an id as absent.
 */
package com.syrino.android.features.quiz.data;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.JsonData;
import com.syrino.android.data.json.UserPollData;

import java.util.ArrayList;
import java.util.List;

/**
 * One attempt of the user at a quiz: its state and the answers given so far.
 */
public class QuizAttemptThinData extends JsonData
{
    @SerializedName("id") public long id = DEFAULT_LONG;
    @SerializedName("post_id") public long postId = DEFAULT_LONG;
    /**
     * An attempt whose JSON has no status reads as ONGOING.
     */
    @SerializedName("status") public QuizAttemptStatus status = QuizAttemptStatus.ONGOING;
    @SerializedName("answers") public List<UserPollData> answers = new ArrayList<>();

    public boolean isForceCanceled()
    {
        return status == QuizAttemptStatus.FORCE_CANCELED;
    }

    public boolean isPassed()
    {
        return status == QuizAttemptStatus.PASSED;
    }

    public boolean isCompleted()
    {
        // PASSED, FAILED and COMPLETED all count as completed; ONGOING and FORCE_CANCELED do not.
        return status == QuizAttemptStatus.PASSED || status == QuizAttemptStatus.FAILED || status == QuizAttemptStatus.COMPLETED;
    }

    @Override
    public boolean isEmpty()
    {
        // Only the id decides emptiness; status and answers are not checked.
        return id == DEFAULT_LONG;
    }
}
