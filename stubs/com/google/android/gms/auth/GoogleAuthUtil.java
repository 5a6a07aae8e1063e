// Stand-in for Play services auth (GoogleAuthUtil), as GoogleAccountCredential of google-api-client-android
// calls it: no Google server; the token is made locally from the account name, for the local Drive stand-in.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) {
        // The scope is ignored; the real call returns a token for that scope.
        return "local-" + accountName;
    }

    public static void invalidateToken(Context context, String token) {
    }
}
