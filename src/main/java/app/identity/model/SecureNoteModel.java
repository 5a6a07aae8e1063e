package app.identity.model;

// One row of the "user_securenote" table; folder is the folder_path column.
public class SecureNoteModel {
    public int id;
    public String name;
    public String folder;
    public String fav;
    public String note;
    public String customField;
    public int ownerId;
    public String status;
    /**
     * viewType starts at 0, unlike MyVaultDataModel's 1.
     */
    public int viewType;
}
