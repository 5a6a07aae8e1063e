package app.identity.model;

// One row of the "data" table (a saved login).
public class DataModel {
    public int id;
    public String name;
    public String url;
    public String username;
    public String phone;
    public String email;
    public String password;
    public String note;
    public String type;
    /**
     * ownerId is an int here but a String in MyVaultDataModel.
     */
    public int ownerId;
    public String status;
    public String authenticationKey;
    public String folderPath;
    public String fav;
}
