/*
 * Rating bar listener for Home's rating dialog. Each change stores the rating in ratingValues[0]
 * for listeners given the same array, and shows one of three panels with a matching icon.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fuzzproductions.ratingbar.RatingBar;
import com.my.password.manager.R;
import com.my.password.manager.activity.Home;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    /**
     * Only slot 0 is written; holding it in an array lets other objects that share the array read
     * the latest rating.
     */
    public final float[] ratingValues;
    public final LinearLayout thirdPanel;
    public final LinearLayout secondPanel;
    public final LinearLayout firstPanel;
    public final ImageView ratingIcon;

    public RatingChangeListener(Home home, float[] ratingValues, ImageView ratingIcon, LinearLayout firstPanel, LinearLayout secondPanel, LinearLayout thirdPanel) {
        this.ratingValues = ratingValues;
        this.ratingIcon = ratingIcon;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
    }

    @Override
    public void onRatingChange(boolean changed, float rating) {

        ratingValues[0] = rating;
        // All three panels are hidden first, so each branch only has to show its own panel.
        thirdPanel.setVisibility(View.GONE);
        secondPanel.setVisibility(View.GONE);
        firstPanel.setVisibility(View.GONE);
        // Bands by rating: 1 or below shows the third panel with ic_rating_one; above 1 up to 3
        // shows the second panel with ic_rating_two; above 3 up to 4 shows the first panel with
        // ic_rating_three; above 4 shows the first panel with ic_rating_four.
        if (rating <= 1) {
            thirdPanel.setVisibility(View.VISIBLE);
            ratingIcon.setImageResource(R.drawable.ic_rating_one);
            thirdPanel.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.GONE);
            firstPanel.setVisibility(View.GONE);
        } else if (rating <= 2) {
            thirdPanel.setVisibility(View.GONE);
            ratingIcon.setImageResource(R.drawable.ic_rating_two);
            secondPanel.setVisibility(View.VISIBLE);
            firstPanel.setVisibility(View.GONE);
        } else if (rating <= 3) {
            ratingIcon.setImageResource(R.drawable.ic_rating_two);
            secondPanel.setVisibility(View.VISIBLE);
            firstPanel.setVisibility(View.GONE);
        } else if (rating <= 4) {
            ratingIcon.setImageResource(R.drawable.ic_rating_three);
            firstPanel.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.GONE);
        } else {
            ratingIcon.setImageResource(R.drawable.ic_rating_four);
            firstPanel.setVisibility(View.VISIBLE);
            secondPanel.setVisibility(View.GONE);
        }
    }
}
