package app.card.ui;

import com.appnext.core.callbacks.OnAdError;

/**
 * Ad errors are ignored, so a failed load is not retried from here.
 */
class AppnextErrorCallback implements OnAdError {

    AppnextErrorCallback(CardListFragment cardListFragment) {
    }

    @Override
    public void adError(String s) {

    }
}
