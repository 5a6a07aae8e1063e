// Stand-in for Play services auth's GoogleAuthException (caught by GoogleAccountCredential; never thrown here).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
}
