// Stand-in for Play services auth's GooglePlayServicesAvailabilityException (caught by
// GoogleAccountCredential; never thrown here).
package com.google.android.gms.auth;

import android.content.Intent;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(Intent intent) {
        super(intent);
    }
}
