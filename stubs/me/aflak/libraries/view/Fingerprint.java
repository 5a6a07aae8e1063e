// Stand-in for the Fingerprint library's view (me.aflak.libraries:fingerprint, not on a Maven registry): a plain view
// that asks the platform FingerprintManager to authenticate (no key, no crypto object, no animation) and passes
// the outcome to its callback.
package me.aflak.libraries.view;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.View;

import me.aflak.libraries.callback.FingerprintSecureCallback;

public class Fingerprint extends View {
    private FingerprintSecureCallback callback;

    public Fingerprint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fingerprint callback(FingerprintSecureCallback callback, String keyName) {
        this.callback = callback;
        return this;
    }

    /**
     * Both colour setters ignore their argument here, unlike the library, which tints its scanning
     * animation with it.
     */
    public Fingerprint circleScanningColor(int colorRes) {
        return this;
    }

    public Fingerprint fingerprintScanningColor(int colorRes) {
        return this;
    }

    public void authenticate() {
        FingerprintManager manager = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);
        manager.authenticate(null, new CancellationSignal(), 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence error) {
                callback.onAuthenticationError(errorCode, String.valueOf(error));
            }
        }, null);
    }
}
