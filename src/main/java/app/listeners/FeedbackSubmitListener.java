/*
 * Click handler for the feedback form's submit action. Non-empty text is sent with the rating
 * through Home.submitFeedback and isRate is stored as true. About 200 ms later, the rating dialog
 * is closed and a yellow thank-you snackbar appears on Home's main layout.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.my.password.manager.R;
import com.my.password.manager.activity.Home;
import com.my.password.manager.util.Prefrncemanager;

public class FeedbackSubmitListener implements View.OnClickListener {
    public final EditText inputText;
    public final Home home;
    public final float[] ratingValues;

    public FeedbackSubmitListener(Home home, EditText inputBox, float[] ratingValues) {
        this.home = home;
        this.inputText = inputBox;
        this.ratingValues = ratingValues;
    }

    @Override
    public void onClick(View view) {
        String feedback = inputText.getText().toString();
        // Empty text does nothing and leaves the dialog open.
        if (feedback.length() != 0) {
            // The float rating is truncated, so 3.5 is sent as 3.
            Home.submitFeedback(home, (int) ratingValues[0], feedback);
            Prefrncemanager.writeBoolean(home.getApplicationContext(), "isRate", true);
            // The Handler is bound to the looper of the thread handling the click, so the delayed
            // dismissal and snackbar run on that same thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    home.ratingDialog.dismiss();
                    Snackbar snackbar = Snackbar.make(home.mainLayout, "Thank you for valuable Feedback", Snackbar.LENGTH_LONG);
                    snackbar.getView().setBackgroundColor(ContextCompat.getColor(home.getApplicationContext(), R.color.yellow));
                    snackbar.show();
                }
            }, 200);
        }
    }
}
