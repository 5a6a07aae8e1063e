// Stand-in for Play services auth's UserRecoverableAuthException (caught by GoogleAccountCredential,
// whose UserRecoverableAuthIOException.getIntent() reads it; never thrown here).
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
