// Stand-in for the HiddenCamera library's CameraConfig and its Builder (com.kevalpatel2106:hiddencamera, not on a
// Maven registry): the settings are taken and dropped, since the stand-in camera never opens.
package com.vault.app.core.camera;

public class CameraConfig {

    public class Builder {
        public Builder setCameraFacing(int facing) {
            return this;
        }

        public Builder setCameraResolution(int resolution) {
            return this;
        }

        public Builder setImageFormat(int format) {
            return this;
        }

        public Builder setImageRotation(int rotation) {
            return this;
        }

        public CameraConfig build() {
            return CameraConfig.this;
        }
    }
}
