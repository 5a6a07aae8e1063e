/*
 * Reads a card in two photos, front and then back, from a live back-camera preview. onCreate
 * builds a text recognizer, a camera source on it, a surface callback that starts the preview and
 * a picture callback; each capture click shows a blocking dialog and takes a picture. The picture
 * callback rotates the image, crops it to the on-screen frame, saves it as a JPEG and registers it
 * with the media store. It then hands off to processCapturedImage, which runs OCR and toggles
 * frontCaptured. After the second capture, ImageEncodingTask turns both saved files into PNG bytes
 * in static fields and opens CardReaderInfoActivity with the recognized text.
 */
package com.my.password.manager.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.CardFlipAnimatorListener;
import app.listeners.CardReaderHideListener;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.my.password.manager.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for both the capture button and the crop frame view, but onClick only
 * reacts to the capture button's id.
 */
public class CardReaderActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView cropImage, transparentImage;
    public RelativeLayout mainLayout;
    public SurfaceView surfaceView;

    public Bitmap croppedBitmap;

    /**
     * False while the next capture is the front side and true while it is the back side;
     * processCapturedImage flips it after every saved capture.
     */
    public boolean frontCaptured = false;
    public AlertDialog progressDialog;
    /**
     * Grows by one path per saved capture and is never cleared, so ImageEncodingTask reads the
     * first two entries as front and back.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Holds every OCR text block from both sides, one entry per block, in recognizer order.
     */
    public List<String> detectedTexts = new ArrayList<>();
    /**
     * Holds one newline-joined string per capture, but only when that capture produced non-blank
     * text, so it can have zero, one or two entries.
     */
    public List<String> profileData = new ArrayList<>();
    public CameraSource.PictureCallback pictureCallback;
    public Context context;
    /**
     * cropX and cropY are the crop frame's top-left position, set once by the layout listener;
     * screenWidth and screenHeight are replaced by the main layout's size on each capture before
     * the crop is mapped.
     */
    public int cropX, cropY, screenWidth, screenHeight;
    public TextRecognizer textRecognizer;

    /**
     * Static, so the PNG bytes outlive this activity after finish and stay reachable without an
     * instance.
     */
    public static byte[] frontImageBytes;
    public static byte[] backImageBytes;
    public TextView camViewText;
    public String profilePic;
    public CameraSource cameraSource;
    /**
     * imageFile always points at the most recent capture's JPEG; processCapturedImage reads it
     * back, so it must be set before that call.
     */
    public File imageFile, cardsDir;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code used by surfaceCreated, so only that prompt's answer is handled
        // here.
        if (requestCode == 1001) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Asks again only when both permissions are still missing; otherwise it goes on to
                // start the camera.
                if ((ContextCompat.checkSelfPermission(CardReaderActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                        && (ContextCompat.checkSelfPermission(CardReaderActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(CardReaderActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                    return;
                }
                try {
                    // surfaceCreated returned early to ask for permission, so the preview is
                    // started here once the answer arrives.
                    cameraSource.start(surfaceView.getHolder());
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        // Without a camera source or the camera permission no picture comes back to close the dialog
        if (v.getId() == R.id.img_capture && cameraSource != null
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {


            LayoutInflater factory = LayoutInflater.from(this);
            View alertDialogView = factory.inflate(R.layout.dialog_read_card_progress, null);
            // The dialog cannot be cancelled by the user. It is closed after the front capture, in
            // onPostExecute after the back, or when a capture fails.
            progressDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Dialog).create();
            progressDialog.setCancelable(false);
            progressDialog.setView(alertDialogView);

            progressDialog.show();

            // There is no shutter callback; the JPEG bytes arrive in pictureCallback, which closes
            // the dialog on failure or through processCapturedImage.
            cameraSource.takePicture(null, pictureCallback);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_reader);

        // Locks portrait only below Android O; from O on, the orientation set by the layout or
        // manifest applies.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        context = this;

        camViewText = findViewById(R.id.txt_camView);
        camViewText.setText("Card Front Side");
        findViewById(R.id.img_capture).setOnClickListener(this);
        mainLayout = findViewById(R.id.reMain);
        cropImage = findViewById(R.id.img_cropImage);
        cropImage.setOnClickListener(this);
        transparentImage = findViewById(R.id.imgTransprent);

        cropImage.getWidth();
        cropImage.getHeight();

        surfaceView = findViewById(R.id.surface_view);
        new ProgressDialog(context);

        // Captured JPEGs go into Contacts/Cards under external storage, the same folder the
        // picture callback writes to; it is created further down if missing.
        cardsDir = new File(Environment.getExternalStorageDirectory()
                + "/Contacts/Cards");


        // The frame's position is known only after layout, so it is read in the first global
        // layout pass. The listener then removes itself, so later layout passes do not change
        // cropX and cropY.
        cropImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        cropImage.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        int[] location = new int[2];
                        // From Android Q the frame position is taken relative to its surface; on
                        // older versions it is taken relative to the screen.
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                            cropImage.getLocationInSurface(location);

                        } else {
                            cropImage.getLocationOnScreen(location);
                        }
                        cropX = location[0];
                        cropY = location[1];
                    }
                });


        if (!cardsDir.exists()) {
            cardsDir.mkdirs();
        }
        textRecognizer = new TextRecognizer.Builder(context).build();

        // If the recognizer is not operational, cameraSource and pictureCallback stay null, and a
        // capture click does nothing.
        if (!textRecognizer.isOperational()) {
            Log.w("CardReaderActivity", "Text recognizer is not operational!");
        } else {
            Context applicationContext = getApplicationContext();
            // The camera feeds the recognizer with frames at about 3 per second using the back
            // lens; still pictures are taken from this same source.
            cameraSource = new CameraSource.Builder(applicationContext, textRecognizer)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedFps(3.0f)
                    .setAutoFocusEnabled(true)
                    .build();
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {
                    // Asks when either permission is missing (without the camera one, start fails);
                    // the request callback then performs the camera call.
                    if ((ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(CardReaderActivity.this, new String[]{Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                        return;
                    }
                    try {
                        cameraSource.start(surfaceView.getHolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {


                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                    // Stops the camera when the preview surface goes away; surfaceCreated starts
                    // it again when the surface returns.
                    cameraSource.stop();
                }
            });

            // These values are only initial; the picture callback overwrites them with the main
            // layout's size before it uses them.
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();

            pictureCallback = new CameraSource.PictureCallback() {
                @SuppressLint("NewApi")
                @Override
                public void onPictureTaken(byte[] data) {

                    Bitmap originalBitmap =
                            BitmapFactory.decodeByteArray(data, 0, data.length);
                    // decodeByteArray returns null for data it cannot decode; the dialog is closed
                    // here so the user is not stuck behind the non-cancelable dialog.
                    if (originalBitmap == null) {
                        progressDialog.dismiss();
                        Toast.makeText(CardReaderActivity.this,
                                "Captured image is empty",
                                Toast.LENGTH_LONG).show();
                        return;
                    }


                    Matrix matrix = new Matrix();

                    int rotation = 0;

                    try {
                        // The InputStream constructor of ExifInterface needs Android N, so on
                        // older versions rotation stays 0 and the image is used as captured.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(data));
                            rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            // Maps the EXIF orientation codes to degrees; any other code,
                            // including mirrored ones, is treated as no rotation.
                            switch (rotation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    rotation = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    rotation = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    rotation = 270;
                                    break;
                                default:
                                    rotation = 0;
                                    break;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    matrix.postRotate(rotation);
                    // Applies the rotation so the bitmap's width and height match the upright
                    // preview before the frame is mapped onto it.
                    Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                    int vh = rotatedBitmap.getHeight();
                    int vw = rotatedBitmap.getWidth();

                    // Map the on-screen crop frame onto the captured image
                    screenWidth = mainLayout.getWidth();
                    screenHeight = mainLayout.getHeight();
                    // Scales the frame from layout pixels to image pixels with integer division.
                    // For example, cropX 100, layout width 1080 and image width 3024 give a left
                    // of 100*3024/1080 = 280, and a frame 880 wide becomes 880*3024/1080 = 2464
                    // pixels wide.
                    int cropLeft = (cropX * vw) / screenWidth;
                    int cropTop = cropY * vh / screenHeight;
                    int cropWidth = (cropImage.getWidth() * vw) / screenWidth;
                    int cropHeight = cropImage.getHeight() * vh / screenHeight;

                    // The mapped rectangle must lie inside rotatedBitmap, or createBitmap throws;
                    // this call is outside the try below.
                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap, cropLeft, cropTop, cropWidth, cropHeight);

                    if (croppedBitmap != null) {
                        // A millisecond timestamp in the name gives each capture its own file, so
                        // front and back do not overwrite each other.
                        imageFile = new File(Environment.getExternalStorageDirectory()
                                + "/Contacts/Cards", "carddemo_" + System.currentTimeMillis() + ".jpg");
                        try {
                            FileOutputStream fos = new FileOutputStream(imageFile);
                            imageFile.createNewFile();
                            // The cropped bitmap is written at full JPEG quality;
                            // processCapturedImage later decodes this file again for OCR rather
                            // than reusing croppedBitmap.
                            croppedBitmap.compress(CompressFormat.JPEG, 100, fos);
                            fos.close();

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            // Records the file's absolute path in the DATA column so the media
                            // store entry points at the JPEG just written.
                            values.put(MediaStore.MediaColumns.DATA, imageFile.getAbsolutePath());

                            CardReaderActivity.this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
                            // OCR and the front/back bookkeeping run only after the JPEG was
                            // written. Any exception above skips them for this capture, which
                            // can then be retried.
                            processCapturedImage(CardReaderActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(CardReaderActivity.this,
                                    "Captured image could not be saved",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            };
        }


    }

    /**
     * Static, but all state comes from the given activity; it must run after imageFile has been
     * written. Each text block's value goes into detectedTexts, and the joined text goes into
     * profileData only when it is not blank.
     */
    public static void processCapturedImage(CardReaderActivity activity) {
        Bitmap myBitmap = BitmapFactory.decodeFile(activity.imageFile.getAbsolutePath());
        Frame cardFrame = new Frame.Builder().setBitmap(myBitmap).build();
        SparseArray<TextBlock> texts = activity.textRecognizer.detect(cardFrame);


        StringBuilder constructString = new StringBuilder();
        // SparseArray keys can have gaps, so blocks are read by position with valueAt rather than
        // by key.
        for (int index = 0; index < texts.size(); ++index) {
            TextBlock textBlock = texts.valueAt(index);
            constructString.append(textBlock.getValue()).append("\n");
            activity.detectedTexts.add(textBlock.getValue());


        }

        String textString = constructString.toString();
        if (textString != null && !textString.trim().isEmpty()) {
            activity.profileData.add(textString);
        }

        // The overlay view is squeezed horizontally from full width to zero and back by two
        // animations. The first is given the second through its listener, and the second gets the
        // hide listener.
        final ObjectAnimator hideAnimation = ObjectAnimator.ofFloat(activity.transparentImage, "scaleX", 1f, 0f);
        ObjectAnimator showAnimation = ObjectAnimator.ofFloat(activity.transparentImage, "scaleX", 0f, 1f);
        hideAnimation.setInterpolator(new DecelerateInterpolator());
        showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        hideAnimation.addListener(new CardFlipAnimatorListener(activity, showAnimation));

        showAnimation.addListener(new CardReaderHideListener(activity));
        hideAnimation.start();

        // The first capture is the front side; the second one finishes the card
        if (activity.frontCaptured) {
            activity.imagePaths.add(activity.imageFile.getAbsolutePath());
            activity.frontCaptured = false;
            activity.new ImageEncodingTask().execute();
        } else {
            activity.imagePaths.add(activity.imageFile.getAbsolutePath());
            activity.frontCaptured = true;
            // The front capture keeps the activity open for the back side, so only the dialog is
            // closed here and the flag now waits for the back.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }

    }

    /**
     * Inner class, so it reads imagePaths, progressDialog and profileData from the enclosing
     * activity. doInBackground runs off the main thread, and onPostExecute runs back on it to
     * update the UI and navigate.
     */
    public class ImageEncodingTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids) {

            // Uses the first two saved paths, front then back; both files must still decode, since
            // a null bitmap would fail on compress.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePaths.get(0));
            Bitmap backSideBitmap = BitmapFactory.decodeFile(imagePaths.get(1));

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 20, stream);
            // Each side is encoded into its own stream, so the front and back byte arrays stay
            // separate.
            frontImageBytes = stream.toByteArray();

            ByteArrayOutputStream backStream = new ByteArrayOutputStream();
            backSideBitmap.compress(Bitmap.CompressFormat.PNG, 20, backStream);
            backImageBytes = backStream.toByteArray();


            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The back-side capture left the dialog open through the background work; it is closed
            // here before navigating.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            Intent i = new Intent(CardReaderActivity.this, CardReaderInfoActivity.class);
            // The casts hold because both lists are created as ArrayList in their field
            // initializers.
            i.putStringArrayListExtra("profile_data_key", (ArrayList<String>) profileData);
            i.putStringArrayListExtra("detect_data_key", (ArrayList<String>) detectedTexts);
            i.putExtra("profile_pic_key", profilePic);
            startActivity(i);
            // Finishing removes this activity from the back stack, so going back from the info
            // screen does not return to a half-finished capture.
            finish();

        }
    }


}
