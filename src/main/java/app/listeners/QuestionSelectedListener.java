/*
 * Copies the question at the spinner position the user picks into
 * SequrityQuestionActivity.selectedQuestion, which SubmitClickListener stores as the security
 * question.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.my.password.manager.activity.SequrityQuestionActivity;

/**
 * Keeps the question picked in the spinner as the activity's chosen question.
 */
public class QuestionSelectedListener implements AdapterView.OnItemSelectedListener {
    public final SequrityQuestionActivity activity;
    public final String[] questions;

    public QuestionSelectedListener(SequrityQuestionActivity activity, String[] questions) {
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes questions directly, so the array must list the spinner entries in the
        // same order; a nothing-selected event leaves the last choice in place.
        activity.selectedQuestion = questions[position];
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
