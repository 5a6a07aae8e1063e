/*
 * Keeps login, registration, secure note, card, identity and image records in an SQLite file under
 * StoragePaths.rootDir, and uses SQLiteOpenHelper for creation and versioned upgrades. onCreate
 * builds all six tables for a new file. onUpgrade adds the tables and columns an older file lacks,
 * stepping through each version below database_version. The add, get, update and exists methods
 * each take a handle from getWritableDatabase or getReadableDatabase and run one query or
 * statement. Many of them close the handle afterwards, so the next call reopens it. Data, secure
 * note and identity rows point at user_registration through owner_id.
 */
package app.prefs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.identity.model.CardDataModel;
import app.identity.model.DataModel;
import app.identity.model.IdentityDataModel;
import app.identity.model.SecureNoteModel;
import app.identity.model.UserRegistrationModel;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the file. A new file goes
     * through onCreate, and an older one goes through onUpgrade with its stored number as
     * oldVersion.
     */
    private static final int database_version = 4;

    private static final String TABLE_DATA = "data";
    private static final String TABLE_USER_REGISTRATION = "user_registration";
    private static final String TABLE_SECURE_NOTE = "user_securenote";
    /**
     * This name has to match the table that CardDataModel.createTableSql creates, because addCard,
     * getCard, UpdateCards and cardExists address the table only by this constant.
     */
    private static final String TABLE_CARDS = "user_cards";
    private static final String TABLE_IDENTITY = "user_identity";
    private static final String TABLE_IMAGE = "tabImage";

    /**
     * These column names are shared by several tables: id, name, username, fav, note, folder_path,
     * owner_id and status each appear in more than one CREATE statement. Renaming one changes
     * every table that uses it, and the new name will not match columns in files that already
     * exist.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_URL = "url";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NOTE = "note";
    private static final String KEY_TYPE = "type";
    private static final String KEY_OWNER_ID = "owner_id";
    private static final String KEY_STATUS = "status";
    private static final String KEY_AUTHENTICATION_KEY = "authentication_key";
    private static final String KEY_FOLDER_PATH = "folder_path";
    private static final String KEY_FAV = "fav";
    private static final String KEY_CUSTOM_FIELD = "custom_field";

    /**
     * Columns of user_registration. reg_id is its primary key and the column that every owner_id
     * foreign key references.
     */
    private static final String KEY_REGISTRATION_ID = "reg_id";
    private static final String KEY_EMAIL_ID = "email_id";
    private static final String KEY_MASTER_PASSWORD = "master_password";
    private static final String KEY_SECURITY_QUESTION = "securityQue";
    private static final String KEY_SECURITY_ANSWER = "securityAns";
    private static final String KEY_FORGOTPIN = "forgotpin";

    /**
     * Card columns read and written by addCard, getCard and UpdateCards but created through
     * CardDataModel's SQL, so each name has to match a column there. The two image columns are
     * read back with getBlob.
     */
    private static final String KEY_CARD_HOLDER_NAME = "card_holder_name";
    private static final String KEY_CARD_NUMBER = "card_number";
    private static final String KEY_CARD_BRAND = "card_brand";
    private static final String KEY_CARD_EXPIRATION_MONTH = "card_expiration_month";
    private static final String KEY_CARD_EXPIRATION_YEAR = "card_expiration_year";
    private static final String KEY_SECURITY_CODE = "security_code";
    private static final String KEY_CAR_FRONT_IMAGE = "car_front_image";
    private static final String KEY_CAR_BACK_IMAGE = "car_back_image";
    private static final String KEY_CAR_TYPE = "card_type";

    /**
     * Identity-only columns, used by user_identity and nowhere else in this class.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_MIDDLE_NAME = "middle_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_COMPANY = "company";
    private static final String KEY_NATIONAL_INSURANCE_NUMBER = "national_insurance_number";
    private static final String KEY_PASSPORT_NUMBER = "passport_number";
    private static final String KEY_LICENCE_NUMBER = "licence_number";
    private static final String KEY_ADDRESS1 = "address1";
    private static final String KEY_ADDRESS2 = "address2";
    private static final String KEY_ADDRESS3 = "address3";
    private static final String KEY_CITY_TOWN = "city_town";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_POSTCODE = "postcode";

    /**
     * Columns of tabImage, which insertImage fills.
     */
    private static final String KEY_DISPLAYNAME = "displayName";
    private static final String KEY_ORIPATH = "oripath";
    private static final String KEY_NEWPATH = "newpath";
    private static final String KEY_FILESIZE = "filesize";
    private static final String KEY_MIME_TYPE = "mimeType";
    private static final String KEY_CLOUD_FILE_ID = "cloud_file_id";
    private static final String KEY_TRASH = "trash";

    /**
     * Uses reflection to set CursorWindow's private static sCursorWindowSize to 100 * 1024 * 1024
     * = 104,857,600 bytes, which affects cursor windows created after the call. If the running
     * platform has no such field or blocks access, the exception is printed and the size stays as
     * it was.
     */
    public static void enlargeCursorWindow() {
        try {
            // 100MB
            final int cursorWindowSize = 100 * 1024 * 1024;
            final Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, cursorWindowSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name is a full path, so the file is opened at StoragePaths.rootDir/sample.db rather than
     * in the app's default database folder. Passing a null factory selects the default cursor
     * factory.
     */
    public DatabaseHelper(Context context) {
        super(context, StoragePaths.rootDir + "/sample.db", null, database_version);
    }

    /**
     * Inserts one user_cards row, and SQLite assigns its id. Both card images and card_type are
     * written, so the table needs the columns that the version-4 upgrade adds to older files.
     */
    public void addCard(CardDataModel cards) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, cards.name);
        values.put(KEY_CARD_HOLDER_NAME, cards.cardHolderName);
        values.put(KEY_CARD_NUMBER, cards.cardNumber);
        values.put(KEY_CARD_BRAND, cards.cardBrand);
        values.put(KEY_CARD_EXPIRATION_MONTH, cards.cardExpirationMonth);
        values.put(KEY_CARD_EXPIRATION_YEAR, cards.cardExpirationYear);
        values.put(KEY_SECURITY_CODE, cards.securityCode);
        values.put(KEY_FOLDER_PATH, cards.folder);
        values.put(KEY_FAV, cards.fav);
        values.put(KEY_NOTE, cards.note);
        values.put(KEY_CUSTOM_FIELD, cards.customField);
        values.put(KEY_CAR_FRONT_IMAGE, cards.cardFrontImage);
        values.put(KEY_CAR_BACK_IMAGE, cards.cardBackImage);
        values.put(KEY_CAR_TYPE, cards.cardType);
        Log.e(TAG, "addCards: getCardType()===> " + cards.cardType);
        values.put(KEY_OWNER_ID, cards.ownerId);
        values.put(KEY_STATUS, cards.status);
        db.insert(TABLE_CARDS, null, values);
        db.close();
    }

    /**
     * Adds one of six known columns, chosen by case-insensitive name; any other name only opens
     * and closes the database. SQLite rejects ALTER TABLE ADD COLUMN for a column that already
     * exists, so callers can check fieldExists first.
     */
    public void addColumn(String named) {

        SQLiteDatabase db = this.getWritableDatabase();

       // forgotpin goes to user_registration, while phone and email below go to the data table,
       // the same changes as the version-2 and version-3 steps of onUpgrade.
       if (named.equalsIgnoreCase(KEY_FORGOTPIN)) {
           String alterExistingTable="ALTER TABLE "+TABLE_USER_REGISTRATION+" ADD COLUMN "+KEY_FORGOTPIN+" TEXT";
//      Run command to add a tabel column

           db.execSQL(alterExistingTable);
       }

       else if (named.equalsIgnoreCase(KEY_PHONE)) {
           String alterExistingTable="ALTER TABLE "+TABLE_DATA+" ADD COLUMN "+KEY_PHONE+" TEXT";
//      Run command to add a tabel column

           db.execSQL(alterExistingTable);
       } else if (named.equalsIgnoreCase(KEY_EMAIL)) {
           String alterExistingTable="ALTER TABLE "+TABLE_DATA+" ADD COLUMN "+KEY_EMAIL+" TEXT";
//      Run command to add a tabel column

           db.execSQL(alterExistingTable);
       } else if (named.equalsIgnoreCase(KEY_CAR_FRONT_IMAGE)) {
           // The card columns come from CardDataModel's ALTER statements, the same ones onUpgrade
           // runs for version 4.
           db.execSQL(CardDataModel.alterAddFrontImage);
       } else if (named.equalsIgnoreCase(KEY_CAR_BACK_IMAGE)) {
           db.execSQL(CardDataModel.alterAddBackImage);
       }else if (named.equalsIgnoreCase(KEY_CAR_TYPE)) {
           db.execSQL(CardDataModel.alterAddCardType);
       }

        db.close();
    }

    /**
     * Returns the user_cards row with this id as a CardDataModel, or null when no row matches, and
     * closes the cursor and handle on both paths. getColumnIndexOrThrow throws
     * IllegalArgumentException if a column is missing, for example card_type in a file that has
     * not yet been upgraded to version 4.
     */
    public CardDataModel getCard(int id) {
        SQLiteDatabase MyDatabase = this.getWritableDatabase();
        CardDataModel cards = null;
        // The id is bound as a ? argument; only the constant table name is built into the SQL
        // text.
        Cursor cursor = MyDatabase.rawQuery("select * from " + TABLE_CARDS + " WHERE id = ? ", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            cards = new CardDataModel();
            cards.id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
            cards.name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
            cards.cardHolderName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_HOLDER_NAME));
            cards.cardNumber = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_NUMBER));
            cards.cardBrand = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_BRAND));
            cards.cardExpirationMonth = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_EXPIRATION_MONTH));
            cards.cardExpirationYear = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CARD_EXPIRATION_YEAR));
            cards.securityCode = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SECURITY_CODE));
            cards.folder = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FOLDER_PATH));
            cards.fav = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FAV));
            cards.note = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTE));
            cards.customField = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CUSTOM_FIELD));
            cards.ownerId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_OWNER_ID));
            // Card images come back as raw byte arrays and card_type as an int, matching the types
            // addCard stored.
            cards.cardFrontImage = cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_CAR_FRONT_IMAGE));
            cards.cardBackImage = cursor.getBlob(cursor.getColumnIndexOrThrow(KEY_CAR_BACK_IMAGE));
            cards.cardType = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_CAR_TYPE));
            cards.status = cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATUS));
            cursor.close();
            MyDatabase.close();
            return cards;
        }
        cursor.close();
        MyDatabase.close();
        return cards;
    }

    /**
     * Returns the identity row as an IdentityDataModel, or null if no row has this id. Each column
     * is looked up by name, so the column order in the table does not matter.
     */
    public IdentityDataModel getIdentity(int id) {
        SQLiteDatabase MyDatabase = this.getWritableDatabase();
        IdentityDataModel notes = null;
        Cursor cursor = MyDatabase.rawQuery("select * from " + TABLE_IDENTITY + " WHERE id = ? ", new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            notes = new IdentityDataModel();
            notes.id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
            notes.name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
            notes.title = cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE));
            notes.firstName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FIRST_NAME));
            notes.middleName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_MIDDLE_NAME));
            notes.lastName = cursor.getString(cursor.getColumnIndexOrThrow(KEY_LAST_NAME));
            notes.username = cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME));
            notes.company = cursor.getString(cursor.getColumnIndexOrThrow(KEY_COMPANY));
            notes.nationalInsuranceNumber = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NATIONAL_INSURANCE_NUMBER));
            notes.passportNumber = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSPORT_NUMBER));
            notes.licenceNumber = cursor.getString(cursor.getColumnIndexOrThrow(KEY_LICENCE_NUMBER));
            notes.email = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMAIL));
            notes.phone = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHONE));
            notes.address1 = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ADDRESS1));
            notes.address2 = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ADDRESS2));
            notes.address3 = cursor.getString(cursor.getColumnIndexOrThrow(KEY_ADDRESS3));
            notes.cityTown = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CITY_TOWN));
            notes.country = cursor.getString(cursor.getColumnIndexOrThrow(KEY_COUNTRY));
            notes.postcode = cursor.getString(cursor.getColumnIndexOrThrow(KEY_POSTCODE));
            notes.folderPath = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FOLDER_PATH));
            notes.fav = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FAV));
            notes.note = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTE));
            notes.customField = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CUSTOM_FIELD));
            notes.ownerId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_OWNER_ID));
            notes.status = cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATUS));


        }
        return notes;
    }

    /**
     * Unlike the other getters, this returns a new SecureNoteModel even when no row matches, with
     * its fields left at their defaults, so a null check cannot detect a missing note;
     * secureNoteExists can. The row's id column is not read into the model.
     */
    public SecureNoteModel getSecureNote(int id) {
        SQLiteDatabase MyDatabase = this.getWritableDatabase();
        SecureNoteModel notes = new SecureNoteModel();
        Cursor cursor = MyDatabase.rawQuery("select * from " + TABLE_SECURE_NOTE + " WHERE id = ? ", new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            notes.name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
            notes.folder = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FOLDER_PATH));
            notes.fav = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FAV));
            notes.note = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTE));
            notes.customField = cursor.getString(cursor.getColumnIndexOrThrow(KEY_CUSTOM_FIELD));
            notes.ownerId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_OWNER_ID));
            notes.status = cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATUS));


        }
        MyDatabase.close();
        return notes;
    }

    /**
     * Looks up by reg_id rather than id and stores that value in the model's id field. Returns
     * null when no registration has this number.
     */
    public UserRegistrationModel getRegistration(int reg_id) {
        SQLiteDatabase MyDatabase = this.getWritableDatabase();
        UserRegistrationModel registration = null;
        Cursor cursor = MyDatabase.rawQuery("select * from " + TABLE_USER_REGISTRATION + " WHERE reg_id = ? ", new String[]{String.valueOf(reg_id)});

        if (cursor.moveToFirst()) {
            registration = new UserRegistrationModel();
            registration.id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_REGISTRATION_ID));
            registration.emailId = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMAIL_ID));
            registration.username = cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME));
            registration.password = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD));
            registration.masterPassword = cursor.getString(cursor.getColumnIndexOrThrow(KEY_MASTER_PASSWORD));
            registration.securityQuestion = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SECURITY_QUESTION));
            registration.securityAnswer = cursor.getString(cursor.getColumnIndexOrThrow(KEY_SECURITY_ANSWER));
            registration.forgotPin = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FORGOTPIN));
            registration.status = cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATUS));

        }
        return registration;
    }

    /**
     * Reads one data-table row into a DataModel, or returns null. The phone and email columns
     * exist there only in files built by onCreate or taken through the version-3 upgrade step.
     */
    public DataModel getLogin(int id) {
        SQLiteDatabase MyDatabase = this.getWritableDatabase();
        DataModel notes = null;
        Cursor cursor = MyDatabase.rawQuery("select * from " + TABLE_DATA + " WHERE id = ? ", new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            notes = new DataModel();
            notes.id = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ID));
            notes.name = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
            notes.url = cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL));
            notes.username = cursor.getString(cursor.getColumnIndexOrThrow(KEY_USERNAME));
            notes.phone = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PHONE));
            notes.email = cursor.getString(cursor.getColumnIndexOrThrow(KEY_EMAIL));
            notes.password = cursor.getString(cursor.getColumnIndexOrThrow(KEY_PASSWORD));
            notes.note = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NOTE));
            notes.type = cursor.getString(cursor.getColumnIndexOrThrow(KEY_TYPE));
            notes.ownerId = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_OWNER_ID));
            notes.status = cursor.getString(cursor.getColumnIndexOrThrow(KEY_STATUS));
            notes.authenticationKey = cursor.getString(cursor.getColumnIndexOrThrow(KEY_AUTHENTICATION_KEY));
            notes.folderPath = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FOLDER_PATH));
            notes.fav = cursor.getString(cursor.getColumnIndexOrThrow(KEY_FAV));



        }
        cursor.close();
        return notes;
    }

    /**
     * SQLiteOpenHelper calls this when the file has no schema yet, and onUpgrade's else branch
     * calls it too. It creates all six tables at the current schema, so a new file never passes
     * through the upgrade steps.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The data table is created before user_registration even though its foreign key names
        // that table. SQLite does not require the referenced table to exist when a FOREIGN KEY
        // clause is declared.
        String createTableData = "CREATE TABLE " + TABLE_DATA
                + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT,"
                + KEY_URL + " TEXT,"
                + KEY_USERNAME + " TEXT,"
                + KEY_PHONE + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + KEY_PASSWORD + " TEXT,"
                + KEY_NOTE + " TEXT,"
                + KEY_TYPE + " TEXT,"
                + KEY_OWNER_ID + " INTEGER"
                + "," + KEY_STATUS + " TEXT"
                + "," + KEY_AUTHENTICATION_KEY + " TEXT"
                + "," + KEY_FOLDER_PATH + " TEXT"
                + "," + KEY_FAV + " TEXT"
                + ","
                + "FOREIGN KEY(" + KEY_OWNER_ID + ") REFERENCES "
                + TABLE_USER_REGISTRATION + "(" + KEY_REGISTRATION_ID + ")"
                + ")";
        db.execSQL(createTableData);

        // forgotpin is part of the new schema here, which is why addColumn and onUpgrade add it
        // only to older files.
        String createTableRegistration = "CREATE TABLE " + TABLE_USER_REGISTRATION
                + "("
                + KEY_REGISTRATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_EMAIL_ID + " TEXT,"
                + KEY_USERNAME + " TEXT,"
                + KEY_PASSWORD + " TEXT,"
                + KEY_MASTER_PASSWORD + " TEXT,"
                + KEY_SECURITY_QUESTION + " TEXT,"
                + KEY_SECURITY_ANSWER + " TEXT,"
                + KEY_FORGOTPIN + " TEXT,"
                + KEY_STATUS + " TEXT"
                + ")";

        Log.e(DatabaseHelper.class.getCanonicalName(), "onCreate: " + createTableRegistration);
        db.execSQL(createTableRegistration);

        String createTableSecurenote = "CREATE TABLE " + TABLE_SECURE_NOTE
                + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT,"
                + KEY_FOLDER_PATH + " TEXT,"
                + KEY_FAV + " TEXT,"
                + KEY_NOTE + " TEXT,"
                + KEY_CUSTOM_FIELD + " TEXT,"
                + KEY_OWNER_ID + " INTEGER"
                + "," + KEY_STATUS + " TEXT"
                + "," + "FOREIGN KEY(" + KEY_OWNER_ID + ") REFERENCES "
                + TABLE_USER_REGISTRATION + "(" + KEY_REGISTRATION_ID + ")"
                + ")";
        db.execSQL(createTableSecurenote);

        // The card table's SQL lives in CardDataModel. It has to define every column that addCard
        // and getCard use, including the two image columns and card_type.
        String createCardsTable = CardDataModel.createTableSql;
        db.execSQL(createCardsTable);

        String createIdentityTable = "CREATE TABLE " + TABLE_IDENTITY
                + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_NAME + " TEXT,"
                + KEY_TITLE + " TEXT,"
                + KEY_FIRST_NAME + " TEXT,"
                + KEY_MIDDLE_NAME + " TEXT,"
                + KEY_LAST_NAME + " TEXT,"
                + KEY_USERNAME + " TEXT,"
                + KEY_COMPANY + " TEXT,"
                + KEY_NATIONAL_INSURANCE_NUMBER + " TEXT,"
                + KEY_PASSPORT_NUMBER + " TEXT,"
                + KEY_LICENCE_NUMBER + " TEXT,"
                + KEY_EMAIL + " TEXT,"
                + KEY_PHONE + " TEXT,"
                + KEY_ADDRESS1 + " TEXT,"
                + KEY_ADDRESS2 + " TEXT,"
                + KEY_ADDRESS3 + " TEXT,"
                + KEY_CITY_TOWN + " TEXT,"
                + KEY_COUNTRY + " TEXT,"
                + KEY_POSTCODE + " TEXT,"
                + KEY_FOLDER_PATH + " TEXT,"
                + KEY_FAV + " TEXT,"
                + KEY_NOTE + " TEXT,"
                + KEY_CUSTOM_FIELD + " TEXT,"
                + KEY_OWNER_ID + " INTEGER"
                + "," + KEY_STATUS + " TEXT"
                + "," + "FOREIGN KEY(" + KEY_OWNER_ID + ") REFERENCES "
                + TABLE_USER_REGISTRATION + "(" + KEY_REGISTRATION_ID + ")"
                + ")";
        db.execSQL(createIdentityTable);

        // filesize is declared LONG, which SQLite gives NUMERIC affinity, so whole numbers are
        // stored as integers. trash starts at 0, and insertImage writes cloud_file_id's default
        // text explicitly.
        String createTableImage = "CREATE TABLE " + TABLE_IMAGE + "(" + KEY_ID +
                " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DISPLAYNAME + " TEXT," +
                KEY_ORIPATH + " TEXT," + KEY_NEWPATH + " TEXT," + KEY_FILESIZE + " LONG," + KEY_MIME_TYPE + " TEXT," + KEY_CLOUD_FILE_ID + " TEXT DEFAULT null1,"
                + KEY_TRASH + " INTEGER DEFAULT 0)";
        db.execSQL(createTableImage);

    }

    /**
     * Each step runs when the stored version is below that step's number. The steps are
     * independent ifs, so an old file takes every later step in order. For example, oldVersion 2
     * skips the first block, adds phone and email to data, adds both card image columns, and then
     * runs the card_type statement at the end. oldVersion 3 only gets the card changes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String alterImagetable;
        // Version-1 files lack tabImage and forgotpin. This CREATE statement repeats the one in
        // onCreate, so both paths produce the same table.
        if (oldVersion < 2) {
            alterImagetable ="CREATE TABLE " + TABLE_IMAGE + "(" + KEY_ID +
                    " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_DISPLAYNAME + " TEXT," +
                    KEY_ORIPATH + " TEXT," + KEY_NEWPATH + " TEXT," + KEY_FILESIZE + " LONG," + KEY_MIME_TYPE + " TEXT," + KEY_CLOUD_FILE_ID + " TEXT DEFAULT null1,"
                    + KEY_TRASH + " INTEGER DEFAULT 0)";
            db.execSQL(alterImagetable);


            alterImagetable = "ALTER TABLE " + TABLE_USER_REGISTRATION + " ADD COLUMN " +
                    KEY_FORGOTPIN + " TEXT";
            db.execSQL(alterImagetable);
        }
        if (oldVersion < 3) {
            alterImagetable = "ALTER TABLE " + TABLE_DATA + " ADD COLUMN " +
                    KEY_PHONE + " TEXT";
            db.execSQL(alterImagetable);

             alterImagetable = "ALTER TABLE " + TABLE_DATA + " ADD COLUMN " +
                    KEY_EMAIL + " TEXT";
            db.execSQL(alterImagetable);
        }
        if (oldVersion < 4) {
            alterImagetable = CardDataModel.alterAddFrontImage;
            db.execSQL(alterImagetable);
            alterImagetable = CardDataModel.alterAddBackImage;
            db.execSQL(alterImagetable);

            // The card_type statement is only stored here; the execSQL after the if/else runs it.
            alterImagetable = CardDataModel.alterAddCardType;



        } else {
            // Drop older table if existed
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA);
            // Reached only when oldVersion is 4 or more, which needs database_version above 4. The
            // data table is dropped and onCreate runs again, and the return skips the execSQL
            // below.
            onCreate(db);
            return;
        }
        // Executes the card_type column statement that the version-4 step set; the else branch
        // returns before reaching it.
        db.execSQL(alterImagetable);
    }

    /**
     * Sets email_id on the registration row with reg_id 1 only. Returns how many rows update
     * changed: 1 when that row exists and 0 otherwise, since reg_id is the primary key.
     */
    public long updateEmail(String email) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_EMAIL_ID, email);
        long isUpdate = db.update(TABLE_USER_REGISTRATION, cv,
                KEY_REGISTRATION_ID + "= ? ", new String[]{String.valueOf(1)});
        db.close();
        return isUpdate;
    }

    /**
     * Like updateEmail, this changes only reg_id 1, here its password column, and returns the
     * changed row count.
     */
    public long updatePassword(String password) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_PASSWORD, password);
        long isUpdate = db.update(TABLE_USER_REGISTRATION, cv,
                KEY_REGISTRATION_ID + "= ? ", new String[]{String.valueOf(1)});
        db.close();
        return isUpdate;
    }

    /**
     * Stores the pin in forgotpin for reg_id 1 and returns 0 or 1 for the rows changed.
     */
    public int updateForgotPin(String pinCode) {
        Log.e(TAG, "updateUserForgotPin");
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_FORGOTPIN, pinCode);
        int updatePin = db.update(TABLE_USER_REGISTRATION, cv,
                KEY_REGISTRATION_ID + "= ? ", new String[]{String.valueOf(1)});
        db.close();
        return updatePin;
    }

    /**
     * Inserts one data row and returns 0 whatever insert did, so the return value carries no row
     * id.
     */
    public int addData(DataModel data) {
        Log.d(TAG, "addDatas: " + data.toString());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, data.name);
        values.put(KEY_URL, data.url);
        values.put(KEY_USERNAME, data.username);
        values.put(KEY_PHONE, data.phone);
        values.put(KEY_EMAIL, data.email);
        values.put(KEY_PASSWORD, data.password);
        values.put(KEY_NOTE, data.note);
        values.put(KEY_TYPE, data.type);
        values.put(KEY_OWNER_ID, data.ownerId);
        values.put(KEY_STATUS, data.status);
        values.put(KEY_AUTHENTICATION_KEY, data.authenticationKey);
        values.put(KEY_FOLDER_PATH, data.folderPath);
        values.put(KEY_FAV, data.fav);
        db.insert(TABLE_DATA, null, values);
        db.close();
        return 0;
    }

    /**
     * Adds one tabImage row with trash 0 and returns insert's result: the new row id, or -1 if
     * SQLite rejected the row.
     */
    public long insertImage(String displayname, String path, String newpath, long filesize, String mime) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_DISPLAYNAME, displayname);
        values.put(KEY_ORIPATH, path);
        values.put(KEY_NEWPATH, newpath);
        values.put(KEY_FILESIZE, filesize);
        values.put(KEY_MIME_TYPE, mime);
        values.put(KEY_CLOUD_FILE_ID, "null1");
        values.put(KEY_TRASH, 0);
        long ins = db.insert(TABLE_IMAGE, null, values);
        db.close();
        return ins;
    }

    public void deleteDatabaseFile(File file) {
        // The framework's static delete also removes the journal files that sit next to the given
        // file.
        SQLiteDatabase.deleteDatabase(file);
    }

    public boolean fieldExists(String tableName, String fieldName) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean isExist = false;
        Cursor cursorCheck = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
        cursorCheck.moveToFirst();
        do {
            String currentColumn = cursorCheck.getString(1);
            if (currentColumn.equals(fieldName)) {
                isExist = true;
                Log.e(TAG, "isFieldExist: true======>" + tableName + "====> " + fieldName);
            }
        } while (cursorCheck.moveToNext());
        return isExist;
    }
    /**
     * Returns 0 when a card with this id exists and 1 when it doesn't, the reverse of a boolean
     * flag. deleteCard relies on 0 meaning present.
     */
    public final int cardExists(int getId) {
        int result = 0;
        SQLiteDatabase myDatabase = getWritableDatabase();
        Cursor mCurCheck = myDatabase.rawQuery("select * from " + TABLE_CARDS + " WHERE id = ? ", new String[]{String.valueOf(getId)});
        if (mCurCheck.moveToFirst()) {
            result = 0;
        } else {
            result = 1;
        }
        mCurCheck.close();
        return result;
    }

    /**
     * Uses the same inverted result as cardExists: 0 when the identity row exists, 1 when it is
     * absent.
     */
    public final int identityExists(int getId) {
        int result = 0;
        SQLiteDatabase myDatabase = getWritableDatabase();
        Cursor mCurCheck = myDatabase.rawQuery("select * from " + TABLE_IDENTITY + " WHERE id = ? ", new String[]{String.valueOf(getId)});
        if (mCurCheck.moveToFirst()) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }

    /**
     * Uses the same convention: 0 for an existing secure note, 1 for none.
     */
    public final int secureNoteExists(int getId) {
        int result = 0;
        SQLiteDatabase myDatabase = getWritableDatabase();
        Cursor mCurCheck = myDatabase.rawQuery("select * from " + TABLE_SECURE_NOTE + " WHERE id = ? ", new String[]{String.valueOf(getId)});
        if (mCurCheck.moveToFirst()) {
            result = 0;
        } else {
            result = 1;
        }
        return result;
    }


    /**
     * Unlike the exists checks above, this returns 1 when at least one registration has exactly
     * this email_id and 0 otherwise. The comparison uses SQLite's default case-sensitive text
     * match.
     */
    public int registrationEmailExists(String email) {
        int result = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + KEY_REGISTRATION_ID + " FROM " + TABLE_USER_REGISTRATION + " WHERE " + KEY_EMAIL_ID + "= ? ", new String[]{email});
        if (cursor.getCount() > 0) {
            result = 1;
        } else {
            result = 0;
        }
        cursor.close();
        return result;
    }

    /**
     * Returns a flat list with each matching registration's question followed by its answer, so
     * one match gives [question, answer] and two give four entries. With no match it returns null
     * rather than an empty list.
     */
    public List<String> getUserSecurityQuestions(String email) {
        List<String> securityQue = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_USER_REGISTRATION + " WHERE " + KEY_EMAIL_ID + "= ? ";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{email});
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                securityQue.add(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SECURITY_QUESTION)));
                securityQue.add(cursor.getString(cursor.getColumnIndexOrThrow(KEY_SECURITY_ANSWER)));
            } while (cursor.moveToNext());
            Log.e(TAG, "getUserSecurityQue");
            return securityQue;
        } else {
            return null;
        }
    }

    /**
     * Updates only the expiration month and year of the card with this id; an unknown id changes
     * no rows.
     */
    public void UpdateCards(int id, String month, String year) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(KEY_CARD_EXPIRATION_MONTH, month);
        cv.put(KEY_CARD_EXPIRATION_YEAR, year);
        db.update(TABLE_CARDS, cv, KEY_ID + "= ? ", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * cardExists returns 0 for a present card, so the delete runs only when the row is there.
     * getReadableDatabase hands back a writable handle whenever the database can be opened for
     * writing, which the delete needs.
     */
    public void deleteCard(int id) {
        if (cardExists(id) == 0) {
            SQLiteDatabase db = this.getReadableDatabase();
            db.delete(TABLE_CARDS, "id=?", new String[]{String.valueOf(id)});
            db.close();
        }
    }
}
