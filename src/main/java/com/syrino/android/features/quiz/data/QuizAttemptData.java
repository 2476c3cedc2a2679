package com.syrino.android.features.quiz.data;

import com.google.gson.annotations.SerializedName;
import com.syrino.android.data.json.PostData;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished or running quiz attempt with its questions and the score reached.
 */
public class QuizAttemptData extends QuizAttemptThinData
{
    @SerializedName("questions") public List<PostData> questions = new ArrayList<>();
    @SerializedName("correct_percentage") public float correctPercentage = 0f;
    @SerializedName("minimum_correct_percentage") public float minimumCorrectPercentage = 0f;
}
