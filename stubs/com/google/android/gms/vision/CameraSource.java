// Stand-in for Google Play services Mobile Vision's CameraSource, which no registry serves: a camera
// preview over android.hardware.Camera that takes JPEG pictures; it feeds no frames to the detector.
package com.google.android.gms.vision;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;
import java.util.List;

public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;

    private final int facing;
    private final boolean autoFocus;
    private Camera camera;

    private CameraSource(int facing, boolean autoFocus) {
        this.facing = facing;
        this.autoFocus = autoFocus;
    }

    // Opens the camera facing the requested way and shows its preview on the holder.
    public void start(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
                break;
            }
        }
        camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (autoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void stop() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    // Takes a JPEG picture, hands it to the callback and resumes the preview.
    public void takePicture(final ShutterCallback shutter, final PictureCallback picture) {
        if (camera == null) {
            return;
        }
        camera.takePicture(shutter == null ? null : new Camera.ShutterCallback() {
            @Override
            public void onShutter() {
                shutter.onShutter();
            }
        }, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                picture.onPictureTaken(data);
                cam.startPreview();
            }
        });
    }

    public interface ShutterCallback {
        void onShutter();
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data);
    }

    public static class Builder {
        private int facing = CAMERA_FACING_BACK;
        private boolean autoFocus;

        public Builder(Context context, TextRecognizer detector) {
        }

        public Builder setFacing(int facing) {
            this.facing = facing;
            return this;
        }

        // The rate paces the frames the real source feeds its detector; this one feeds none.
        public Builder setRequestedFps(float fps) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocus) {
            this.autoFocus = autoFocus;
            return this;
        }

        public CameraSource build() {
            return new CameraSource(facing, autoFocus);
        }
    }
}
