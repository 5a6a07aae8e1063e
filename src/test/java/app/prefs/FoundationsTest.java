/*
 * Robolectric tests for the app's storage layer. They cover the application class and its static
 * preference fields, and round trips through DatabaseHelper for logins, cards, notes, identities
 * and the registration. They also cover schema upgrades from older database files built by hand,
 * and an AES encrypt and decrypt pair. setUp deletes the database file before making a helper. The
 * upgrade tests then write an old file themselves and rely on the helper opening the file only on
 * first use, so it upgrades that file.
 */
package app.prefs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.identity.model.CardDataModel;
import app.identity.model.DataModel;
import app.identity.model.IdentityDataModel;
import app.identity.model.SecureNoteModel;
import app.identity.model.UserRegistrationModel;

import com.my.password.manager.util.Prefrncemanager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FoundationsTest {
    /**
     * The user_cards schema as it was before version 4. It lacks the car_front_image,
     * car_back_image and card_type columns that the upgrade must add.
     */
    private static final String CARDS_BEFORE_VERSION_4 = "CREATE TABLE user_cards(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, card_holder_name TEXT, card_number TEXT, card_brand TEXT, card_expiration_month TEXT, card_expiration_year TEXT, security_code TEXT, folder_path TEXT, fav TEXT, note TEXT, custom_field TEXT, owner_id INTEGER, status TEXT)";
    private DatabaseHelper db;

    @Before
    public void setUp() {
        new File(StoragePaths.rootDir).mkdirs();
        new File(StoragePaths.rootDir, "sample.db").delete();
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    @Test
    public void applicationStartsThroughItsOnCreate() {
        // Robolectric builds the manifest's application class, whose onCreate has set the static
        // editor and car preference fields used next.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Prefrncemanager);
        Prefrncemanager.editor.putString("k", "v").commit();
        assertEquals("v", Prefrncemanager.car.getString("k", null));
        assertEquals("", AutofillPrefs.getAdsPlatform());
    }

    @Test
    public void loginRoundTrip() {
        DataModel login = new DataModel();
        login.name = "Mail";
        login.username = "ann";
        login.phone = "5551234567";
        login.password = "s3cret";
        login.fav = "1";
        db.addData(login);
        // The first row of a fresh database gets id 1.
        DataModel read = db.getLogin(1);
        assertEquals("ann", read.username);
        assertEquals("5551234567", read.phone);
        assertEquals("s3cret", read.password);
        assertEquals("1", read.fav);
    }

    @Test
    public void cardRoundTripKeepsImagesAndExpiryUpdate() {
        CardDataModel card = new CardDataModel();
        card.name = "Visa";
        card.cardNumber = "4111 1111 1111 1111";
        card.cardFrontImage = new byte[]{1, 2, 3};
        card.cardBackImage = new byte[]{4, 5};
        card.cardType = 1;
        db.addCard(card);
        // cardExists returns 0 while the card is stored and 1 once it is gone, as the check after
        // deleteCard shows.
        assertEquals(0, db.cardExists(1));
        // The read back shows that UpdateCards' third argument lands in cardExpirationYear; the
        // second is passed empty.
        db.UpdateCards(1, "", "04/29");
        CardDataModel read = db.getCard(1);
        assertEquals("4111 1111 1111 1111", read.cardNumber);
        assertArrayEquals(new byte[]{1, 2, 3}, read.cardFrontImage);
        assertArrayEquals(new byte[]{4, 5}, read.cardBackImage);
        assertEquals(1, read.cardType);
        assertEquals("04/29", read.cardExpirationYear);
        db.deleteCard(1);
        assertEquals(1, db.cardExists(1));
    }

    @Test
    public void noteIdentityAndRegistrationRoundTrip() {
        // Notes, identities and the registration are written as raw rows, so the test checks the
        // read side and its column mapping, such as folder_path to folder and city_town to
        // cityTown.
        SQLiteDatabase w = db.getWritableDatabase();
        ContentValues note = new ContentValues();
        note.put("name", "Wifi");
        note.put("folder_path", "home");
        note.put("note", "pass phrase");
        w.insert("user_securenote", null, note);
        ContentValues identity = new ContentValues();
        identity.put("name", "Me");
        identity.put("city_town", "Leeds");
        identity.put("postcode", "LS1");
        w.insert("user_identity", null, identity);
        ContentValues reg = new ContentValues();
        reg.put("password", "1234");
        reg.put("securityQue", "Pet?");
        reg.put("securityAns", "Rex");
        w.insert("user_registration", null, reg);

        SecureNoteModel readNote = db.getSecureNote(1);
        assertEquals("home", readNote.folder);
        assertEquals("pass phrase", readNote.note);
        IdentityDataModel readIdentity = db.getIdentity(1);
        assertEquals("Leeds", readIdentity.cityTown);
        assertEquals("LS1", readIdentity.postcode);
        // identityExists follows the same 0-when-present return as cardExists.
        assertEquals(0, db.identityExists(1));

        // updatePassword and updateEmail take no id; registration row 1 shows both changes while
        // the security question stays.
        db.updatePassword("9876");
        db.updateEmail("ann@example.com");
        UserRegistrationModel user = db.getRegistration(1);
        assertEquals("9876", user.getPassword());
        assertEquals("ann@example.com", user.getEmailId());
        assertEquals("Pet?", user.securityQuestion);
    }

    @Test
    public void upgradeFromVersion3AddsCardColumns() {
        File file = new File(StoragePaths.rootDir, "sample.db");
        // Builds the old file with the platform SQLite API, sets its version to 3 and closes it
        // before the helper first opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL(CARDS_BEFORE_VERSION_4);
        old.execSQL("INSERT INTO user_cards(name) VALUES ('Old')");
        old.setVersion(3);
        old.close();

        // Selecting the new columns fails unless the upgrade added them, and the old row's name
        // must survive.
        Cursor cursor = db.getWritableDatabase().rawQuery("SELECT name, car_front_image, car_back_image, card_type FROM user_cards", null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Old", cursor.getString(0));
        cursor.close();
        // After opening, the file reports the helper's version, 4.
        assertEquals(4, db.getWritableDatabase().getVersion());
    }

    @Test
    public void upgradeFromVersion1RunsEveryStep() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(new File(StoragePaths.rootDir, "sample.db"), null);
        // Version 1 file with the data, user_registration and old cards tables. The later steps
        // use insertImage and a card insert with the new columns, so every upgrade step from 1 to
        // 4 must have run.
        old.execSQL("CREATE TABLE data(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, username TEXT, password TEXT, note TEXT, type TEXT, owner_id INTEGER, status TEXT, authentication_key TEXT, folder_path TEXT, fav TEXT)");
        old.execSQL("CREATE TABLE user_registration(reg_id INTEGER PRIMARY KEY AUTOINCREMENT, email_id TEXT, username TEXT, password TEXT, master_password TEXT, securityQue TEXT, securityAns TEXT, status TEXT)");
        old.execSQL(CARDS_BEFORE_VERSION_4);
        old.execSQL("INSERT INTO data(name) VALUES ('Mail')");
        old.execSQL("INSERT INTO user_registration(password) VALUES ('1234')");
        old.setVersion(1);
        old.close();

        assertEquals("Mail", db.getLogin(1).name);
        assertEquals("1234", db.getRegistration(1).getPassword());
        // insertImage returns the new row id, which is positive on success.
        assertTrue(db.insertImage("a.jpg", "/a.jpg", "/b.jpg", 3, "image/jpeg") > 0);
        db.addCard(new CardDataModel());
        assertNotNull(db.getCard(1));
    }

    @Test
    public void aesCipherDecryptsWhatItEncrypts() throws Exception {
        // Encrypts a small JSON string with a passphrase key; a second, new cipher instance must
        // decrypt it back to the same text.
        String secret = new AesCipher().encrypt("{\"star\":\"2\"}", "key-string");
        assertNotNull(secret);
        assertEquals("{\"star\":\"2\"}", new AesCipher().decrypt(secret, "key-string"));
    }
}
