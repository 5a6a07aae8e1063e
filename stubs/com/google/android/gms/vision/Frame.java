// Stand-in for Google Play services Mobile Vision's Frame, which no registry serves: a picture to detect in
// (the stand-in recognizer finds no text, so the picture itself is not kept).
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Frame() {
    }

    public static class Builder {
        /**
         * Unlike Mobile Vision, the bitmap is ignored.
         */
        public Builder setBitmap(Bitmap bitmap) {
            return this;
        }

        public Frame build() {
            return new Frame();
        }
    }
}
