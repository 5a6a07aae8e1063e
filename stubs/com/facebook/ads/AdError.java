// Stand-in for the Audience Network SDK (com.facebook.ads): no ad ever loads; a load reports an error to its listener.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        // The code is dropped here, unlike the real AdError, which returns it from getErrorCode.
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
