/*
 * Appnext error callback that ignores the error; the fragment argument is unused.
 */
package app.card.ui;

import androidx.fragment.app.Fragment;

import com.appnext.core.callbacks.OnAdError;

class AppnextErrorCallback implements OnAdError {

    AppnextErrorCallback(Fragment fragment) {
    }

    @Override
    public void adError(String s) {

    }
}
