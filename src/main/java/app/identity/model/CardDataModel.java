/*
 * Holds one user_cards row as public fields, together with the table's create and alter
 * statements. The three ALTER statements add the photo and card type columns that the full CREATE
 * already contains, so they apply only to a table made without them; SQLite rejects a column added
 * twice.
 */
package app.identity.model;

// One row of the "user_cards" table, with the table's SQL.
public class CardDataModel {
    /**
     * owner_id references user_registration's reg_id.
     */
    public static final String createTableSql = "CREATE TABLE user_cards(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, card_holder_name TEXT, card_number TEXT, card_brand TEXT, card_expiration_month TEXT, card_expiration_year TEXT, security_code TEXT, folder_path TEXT, fav TEXT, note TEXT, custom_field TEXT, car_front_image BLOB, car_back_image BLOB, card_type INTEGER, owner_id INTEGER, status TEXT, FOREIGN KEY(owner_id) REFERENCES user_registration(reg_id))";
    /**
     * The column is spelled car_front_image here and in the CREATE, and queries must use that same
     * spelling.
     */
    public static final String alterAddFrontImage = "ALTER TABLE user_cards ADD COLUMN car_front_image BLOB";
    public static final String alterAddBackImage = "ALTER TABLE user_cards ADD COLUMN car_back_image BLOB";
    public static final String alterAddCardType = "ALTER TABLE user_cards ADD COLUMN card_type INTEGER";

    public int id;
    public String name;
    public String cardHolderName;
    public String cardNumber;
    public String cardBrand;
    public String cardExpirationMonth;
    public String cardExpirationYear;
    public String securityCode;
    public String folder;
    public String fav;
    public String note;
    public String customField;
    public byte[] cardFrontImage;
    public byte[] cardBackImage;
    public int cardType;
    public int ownerId;
    public String status;
    /**
     * Not a table column: CardListFragment sets 1 for a card row and 2 for the list's ad row.
     */
    public int viewType;
}
