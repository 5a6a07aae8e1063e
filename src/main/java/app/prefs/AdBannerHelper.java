package app.prefs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

// Applies the app's font to a screen or row and all the text views in it.
public class AdBannerHelper {
    private static final String FONT_PATH = "fonts/ProximaNovaSoft-Medium.otf";

    public void applyFont(Context context, View view) {
        // Button and EditText extend TextView, so they get the font too. Other leaf views are left
        // as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_PATH));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recursion reaches text views at any depth of nesting.
                applyFont(context, group.getChildAt(i));
            }
        }
    }
}
