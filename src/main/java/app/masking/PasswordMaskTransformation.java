/*
 * Masks text in a password view by handing the view a wrapper that keeps the source's length but
 * reports every character as '*', so the view draws one asterisk per typed character.
 */
package app.masking;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMaskTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        // A new wrapper is built on each call and holds the source by reference, so later edits to
        // that text change the masked length too.
        return new MaskedCharSequence(source);
    }

    // Shows every character of the wrapped text as '*'.
    public class MaskedCharSequence implements CharSequence {
        public CharSequence text;

        public MaskedCharSequence(CharSequence source) {
            this.text = source;
        }

        @Override
        public int length() {
            return this.text.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // TextUtils builds the slice from this wrapper's own charAt, so any substring is
            // masked as well.
            return TextUtils.substring(this, start, end);
        }
    }
}
