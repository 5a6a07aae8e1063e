/*
 * Drives the card screens under Robolectric against a fresh database: adding a card by hand,
 * viewing one, editing drawn and scanned cards, and the camera capture flow through to the info
 * screen that stores both faces. setUp deletes sample.db and opens a new DatabaseHelper before
 * each test, so the cards a test writes are read back as ids 1 and 2 in insertion order. The
 * helpers type text one key at a time so the fields' text watchers run as they would for a user.
 * idle advances the main looper so queued saves and AsyncTask results land before the asserts read
 * the database.
 */
package com.my.password.manager.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.my.password.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.time.Duration;

import app.card.ui.CardListFragment;
import app.identity.model.CardDataModel;
import app.prefs.DatabaseHelper;
import app.prefs.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class CardScreensTest {
    /**
     * Reopened in setUp for each test; tests use it both to seed rows and to read back what the
     * screens saved.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        // The folder has to exist before the database file inside it is deleted and recreated.
        // Deleting sample.db gives every test an empty database, so rows left by one test cannot
        // shift the ids another test reads.
        new File(StoragePaths.rootDir).mkdirs();
        new File(StoragePaths.rootDir, "sample.db").delete();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // AsyncTasks run in place; their results arrive when the main looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * findViewById's generic return type makes the cast to EditText implicit; it returns null if
     * the current layout has no view with that id.
     */
    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Appends one character per call instead of setting the whole text, so a TextWatcher sees each
     * keystroke. For example, typing 4111111111111111 into the number field leaves 4111 1111 1111
     * 1111, as the add test checks.
     */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    // The MM/YY rules of an expiry watcher; leaves "04/29" in the field.
    private static void typeExpiry(EditText expiry) {
        // text set in the field (a scanned pick, a stored expiry) passes no date keys: a space is
        // no digit and is left as it is
        expiry.setText(" ");
        // Set in one call, "1 " is kept unchanged: the trailing space is not a digit, so no slash
        // or month rule applies.
        expiry.setText("1 ");
        assertEquals("1 ", expiry.getText().toString());
        // Each case starts from an empty field, so the watcher sees the first month digit.
        expiry.setText("");
        // A first digit above 1 can only be a whole month, so 5 becomes 05/ with the slash added.
        type(expiry, "5");
        assertEquals("05/", expiry.getText().toString());
        expiry.setText("");
        // A month above 12 is clamped: typing 1 then 3 leaves 12/.
        type(expiry, "13");
        assertEquals("12/", expiry.getText().toString());
        expiry.setText("");
        // Two digits that form a valid month get the slash appended, giving 04/.
        type(expiry, "04");
        assertEquals("04/", expiry.getText().toString());
        // Deleting the slash at index 2 leaves 04; the next digit typed puts the slash back in
        // front of it, giving 04/2.
        expiry.getText().delete(2, 3);
        type(expiry, "2");
        assertEquals("04/2", expiry.getText().toString());
        // The field stops at the MM/YY length: 9 completes 04/29, and the extra 1 is dropped.
        type(expiry, "91");
        assertEquals("04/29", expiry.getText().toString());
    }

    /**
     * Runs the main-looper tasks that fall due within the next two seconds, so delayed posts and
     * AsyncTask results are delivered before the test reads the database.
     */
    private static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Stores a complete card through DatabaseHelper.addCard with the given type and face bytes. In
     * these tests type 1 is the hand-drawn card and 0 the scanned one. The month holds the
     * spinner's placeholder, while the year field holds the MM/YY text 04/29.
     */
    private CardDataModel storedCard(int cardType, byte[] front, byte[] back) {
        CardDataModel card = new CardDataModel();
        card.name = "Travel";
        card.cardHolderName = "ANN LEE";
        card.cardNumber = "4111 1111 1111 1111";
        card.cardBrand = "Visa";
        card.cardExpirationMonth = "-- Select --";
        card.cardExpirationYear = "04/29";
        card.securityCode = "123";
        card.folder = "Bank";
        card.fav = "true";
        card.note = "";
        card.cardFrontImage = front;
        card.cardBackImage = back;
        card.cardType = cardType;
        db.addCard(card);
        return card;
    }

    /**
     * NATIVE graphics mode renders real pixels, so the saved face images can be decoded and
     * sampled below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addCardByHandSavesItWithFrontAndBackFaces() {
        CardDetails activity = Robolectric.buildActivity(CardDetails.class).setup().get();
        // Next on an empty form shows the required-name error in name_clear.
        activity.findViewById(R.id.relNextBtn).performClick();
        assertEquals("Name field is required.", ((TextView) activity.findViewById(R.id.name_clear)).getText().toString());

        // The name is set in one call, while the holder and number go through type so that their
        // watchers see each key.
        field(activity, R.id.etName).setText("Travel");
        type(field(activity, R.id.etCardHolderName), "ANN LEE");
        EditText number = field(activity, R.id.etCardNumber);
        type(number, "4111111111111111");
        assertEquals("4111 1111 1111 1111", number.getText().toString());
        ((Spinner) activity.findViewById(R.id.brandSpinner)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.expirationMonthSpinner)).setSelection(4);
        typeExpiry(field(activity, R.id.etExpirationYear));
        type(field(activity, R.id.etSecurityCode), "123");
        // Lets pending work from typing and spinner selection settle before Next reads the fields.
        idle();
        activity.findViewById(R.id.relNextBtn).performClick();
        idle();

        // The first card saved into the empty database is read back as id 1.
        CardDataModel card = db.getCard(1);
        assertEquals("Travel", card.name);
        assertEquals("4111 1111 1111 1111", card.cardNumber);
        assertEquals("Visa", card.cardBrand);
        // Month spinner position 4 is stored as "04 - April", and brand position 1 as Visa.
        assertEquals("04 - April", card.cardExpirationMonth);
        assertEquals("04/29", card.cardExpirationYear);
        assertEquals("123", card.securityCode);
        assertEquals(1, card.cardType);
        // the back has a black magnetic strip 20-60dp from its top; the front is in Visa colour
        // (the month spinner does not restyle it)
        Bitmap front = BitmapFactory.decodeByteArray(card.cardFrontImage, 0, card.cardFrontImage.length);
        Bitmap back = BitmapFactory.decodeByteArray(card.cardBackImage, 0, card.cardBackImage.length);
        // Samples the middle column at y = 40. The front pixel is Visa blue #1A1F71, and the back
        // pixel is black because 40 lies inside the strip.
        assertEquals(Color.parseColor("#1A1F71"), front.getPixel(front.getWidth() / 2, 40));
        assertEquals(Color.BLACK, back.getPixel(back.getWidth() / 2, 40));
        // A successful save finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void viewCardShowsItsFields() {
        storedCard(1, new byte[]{1}, new byte[]{2});
        // The screen loads the row named by the id extra, and cameraCardImage carries the card's
        // type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewCardDetails.class)
                .putExtra("id", 1).putExtra("cameraCardImage", 1);
        ViewCardDetails activity = Robolectric.buildActivity(ViewCardDetails.class, intent).setup().get();

        assertEquals("Travel", field(activity, R.id.etName).getText().toString());
        assertEquals("Bank", field(activity, R.id.etFolder).getText().toString());
        assertEquals("4111 1111 1111 1111", field(activity, R.id.etCardNumber).getText().toString());
        assertEquals("04/29", field(activity, R.id.etExpirationYear).getText().toString());
        assertEquals("123", field(activity, R.id.etSecurityCode).getText().toString());
        // The stored brand text selects the matching spinner entry, and the fav string "true"
        // turns the switch on.
        assertEquals("Visa", ((Spinner) activity.findViewById(R.id.brandSpinner)).getSelectedItem());
        assertTrue(((Switch) activity.findViewById(R.id.favourite)).isChecked());
    }

    @Test
    public void editCardSavesTheChangesOfDrawnAndScannedCards() {
        // The stored faces are single bytes, not images; this lets BitmapFactory return blank
        // bitmaps for them instead of failing.
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        storedCard(1, new byte[]{1}, new byte[]{2});
        storedCard(0, new byte[]{3}, new byte[]{4});
        // Applies the same edits first to the drawn card (id 1, type 1) and then to the scanned
        // card (id 2, type 0).
        for (int id = 1; id <= 2; id++) {
            // The edit screen takes the faces from these static fields, so they are set to this
            // row's bytes before each launch.
            CardListFragment.frontImage = db.getCard(id).cardFrontImage;
            CardListFragment.backImage = db.getCard(id).cardBackImage;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardDetails.class)
                    .putExtra("id", id).putExtra("cameraCardImage", db.getCard(id).cardType);
            EditCardDetails activity = Robolectric.buildActivity(EditCardDetails.class, intent).setup().get();
            // The edit screen shows the stored expiry in etExpirationY, the field on which the
            // MM/YY rules are then exercised.
            assertEquals("04/29", field(activity, R.id.etExpirationY).getText().toString());
            field(activity, R.id.etName).setText("Shopping");
            field(activity, R.id.etFolder).setText("Home");
            ((Switch) activity.findViewById(R.id.favourite)).setChecked(false);
            typeExpiry(field(activity, R.id.etExpirationY));
            field(activity, R.id.etSecurityCode).setText("987");
            activity.findViewById(R.id.relNextBtn).performClick();
            idle();

            CardDataModel card = db.getCard(id);
            assertEquals("Shopping", card.name);
            assertEquals("Home", card.folder);
            // The switch state is stored as the string "false", not as a boolean.
            assertEquals("false", card.fav);
            assertEquals("987", card.securityCode);
            assertTrue(activity.isFinishing());
        }
        // Saving redrew the drawn card's front, so it is no longer the single stored byte. The
        // scanned card kept its stored front {3}.
        assertNotEquals(1, db.getCard(1).cardFrontImage.length);
        assertArrayEquals(new byte[]{3}, db.getCard(2).cardFrontImage);
    }

    @Test
    public void scanCardClosesItsDialogWhenNoPictureCanBeTakenOrStored() {
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        CardReaderActivity reader = Robolectric.buildActivity(CardReaderActivity.class).setup().get();
        // The fake surface holder lets the test fire surfaceCreated by hand, as the camera preview
        // would on a device.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) reader.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        // camera permission denied: capture shows no dialog that no picture would close
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        reader.findViewById(R.id.img_capture).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        // the user grants them, but the media store refuses the picture's path
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Feeds the result for request code 1001 as the system permission dialog would answer,
        // after the shadow has granted the same permissions.
        reader.onRequestPermissionsResult(1001, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        reader.findViewById(R.id.img_capture).performClick();
        idle();
        // With Robolectric's own media store refusing the path, the progress dialog is dismissed
        // and the screen stays on the front side.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Card Front Side", ((TextView) reader.findViewById(R.id.txt_camView)).getText().toString());
    }

    @Test
    public void scanCardCapturesBothSidesThenSavesThem() {
        // the camera stand-in hands over empty pictures here; decode them as blank images
        ShadowBitmapFactory.setAllowInvalidImageData(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric's media store refuses a file path (_data), which a legacy-storage app may give
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return uri; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        CardReaderActivity reader = Robolectric.buildActivity(CardReaderActivity.class).setup().get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) reader.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }

        // The first capture takes the front; afterwards the prompt switches to the back side.
        reader.findViewById(R.id.img_capture).performClick();
        idle();
        assertEquals("Card Back Side", ((TextView) reader.findViewById(R.id.txt_camView)).getText().toString());
        reader.findViewById(R.id.img_capture).performClick();
        idle();

        // The second capture starts CardReaderInfoActivity and finishes the reader.
        Intent next = shadowOf(reader).getNextStartedActivity();
        assertEquals(CardReaderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(reader.isFinishing());
        // Built from the started intent, so the info screen receives whatever extras the reader
        // put in it.
        CardReaderInfoActivity info = Robolectric.buildActivity(CardReaderInfoActivity.class, next).setup().get();
        field(info, R.id.etName).setText("Scanned");
        type(field(info, R.id.etCardNumber), "5555555555554444");
        typeExpiry(field(info, R.id.etExpirationYear));
        info.findViewById(R.id.relNextBtn).performClick();

        // The scanned card is the first row, with type 0 and the faces CardReaderActivity kept in
        // its static byte arrays.
        CardDataModel card = db.getCard(1);
        assertEquals("Scanned", card.name);
        assertEquals("5555 5555 5555 4444", card.cardNumber);
        assertEquals("04/29", card.cardExpirationYear);
        assertEquals(0, card.cardType);
        assertNotNull(card.cardFrontImage);
        assertArrayEquals(CardReaderActivity.frontImageBytes, card.cardFrontImage);
        assertArrayEquals(CardReaderActivity.backImageBytes, card.cardBackImage);
        assertTrue(info.isFinishing());
    }
}
