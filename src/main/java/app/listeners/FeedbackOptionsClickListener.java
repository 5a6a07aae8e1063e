/*
 * Click handler for Home's rating dialog. It reads the rating from ratingValues[0], the slot
 * RatingChangeListener writes when given the same array. A low rating turns the dialog into a
 * written-feedback form, while a high one sends the user to the store and closes Home. Neither
 * branch runs without a network connection.
 */
package app.listeners;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.fuzzproductions.ratingbar.RatingBar;
import com.my.password.manager.R;
import com.my.password.manager.activity.Home;
import com.my.password.manager.util.Prefrncemanager;

public class FeedbackOptionsClickListener implements View.OnClickListener {
    /**
     * This one-element array is read at click time, so the value used is the rating last stored,
     * not the one present at construction.
     */
    public final float[] ratingValues;
    public final TextView titleView;
    public final TextView messageView;
    public final TextView extraView;
    public final LinearLayout contentPanel;
    public final RatingBar ratingBar;
    public final LinearLayout actionPanel;
    public final TextView actionText;
    public final LinearLayout footerPanel;
    public final Home home;

    public FeedbackOptionsClickListener(Home home, float[] ratingValues, TextView titleText, TextView msgText, TextView extraText, LinearLayout contentPanel, RatingBar ratingBar, LinearLayout optionPanel, TextView actionText, LinearLayout footerPanel) {
        this.home = home;
        this.ratingValues = ratingValues;
        this.titleView = titleText;
        this.messageView = msgText;
        this.extraView = extraText;
        this.contentPanel = contentPanel;
        this.ratingBar = ratingBar;
        this.actionPanel = optionPanel;
        this.actionText = actionText;
        this.footerPanel = footerPanel;
    }

    @Override
    public void onClick(View view) {
        // Without a network, the dialog stays as it is and only a toast is shown.
        if (Home.isNetworkAvailable(home)) {
            // Ratings of 3 or below, such as 2.5, get the feedback form; 3.5 and above take the
            // store branch.
            if (ratingValues[0] <= 3) {
                titleView.setText(String.format(home.getString(R.string.feedback_txt), home.getString(R.string.app_name)));
                messageView.setText("Your opinion matters to us!");
                titleView.setGravity(Gravity.CENTER);
                messageView.setTextColor(ContextCompat.getColor(home.getApplicationContext(), R.color.tools_theme));
                extraView.setVisibility(View.VISIBLE);
                contentPanel.setVisibility(View.GONE);
                // The rating bar stays visible but is made non-clickable and disabled, so the
                // rating cannot change while feedback is written.
                ratingBar.setVisibility(View.VISIBLE);
                ratingBar.setClickable(false);
                ratingBar.setEnabled(false);
                actionPanel.setVisibility(View.VISIBLE);
                actionText.setTextColor(home.getThemeColor(android.R.attr.textColorPrimary));
                footerPanel.setVisibility(View.VISIBLE);
            } else {
                home.openPlayStore();
                // isRate is stored as true before the dialog closes and Home finishes.
                Prefrncemanager.writeBoolean(home.getApplicationContext(), "isRate", true);
                home.ratingDialog.dismiss();
                home.finish();
            }
        } else {
            Toast.makeText(home.getApplicationContext(), "Please turn on Internet Connection.", Toast.LENGTH_LONG).show();
        }
    }
}
