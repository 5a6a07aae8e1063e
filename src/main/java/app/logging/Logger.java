/*
 * Thin static wrappers around android.util.Log that build each message by concatenation, plus a
 * helper that puts a mask transformation on a PIN dot.
 */
package app.logging;

import android.util.Log;
import android.widget.TextView;

import app.masking.PasswordMaskTransformation;

public class Logger {

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void logError(String message, String value, String tag) {
        Log.e(tag, message + value);
    }

    public static void debug(String message, String value, String tag) {
        Log.d(tag, message + value);
    }

    /**
     * Appends the exception's message to the caller's builder in place, so a builder reused later
     * already carries this text.
     */
    public static void logException(Exception e, StringBuilder message, String tag) {
        Log.e(tag, message.append(e.getMessage()).toString());
    }

    public static void setUpPinView(TextView pinDot) {
        pinDot.setTransformationMethod(new PasswordMaskTransformation());
    }
}
