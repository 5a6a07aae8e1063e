// Stand-in for the Fingerprint library's FingerprintSecureCallback (me.aflak.libraries:fingerprint, not on a Maven registry):
// what the fingerprint view reports to the screen that asked it to authenticate.
package me.aflak.libraries.callback;

import me.aflak.libraries.utils.FingerprintToken;

public interface FingerprintSecureCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onAuthenticationError(int errorCode, String error);

    void onNewFingerprintEnrolled(FingerprintToken token);
}
