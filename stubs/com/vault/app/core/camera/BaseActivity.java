// Stand-in for the HiddenCamera library's HiddenCameraActivity (com.kevalpatel2106:hiddencamera, not on a Maven
// registry; named BaseActivity in this app): no camera is opened, so starting it reports that it failed to open
// (1122) and no picture is ever taken.
package com.vault.app.core.camera;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public abstract class BaseActivity extends AppCompatActivity {

    public void startCamera(CameraConfig cameraConfig) {
        onActivityEvent(1122);
    }

    public abstract void onImageCapture(File imageFile);

    public abstract void onActivityEvent(int event);
}
