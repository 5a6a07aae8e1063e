/*
 * Plain holder for one saved identity: name parts, document numbers, contact and address fields,
 * plus folder, favourite, note, custom-field, owner and status values; it has no behaviour, so
 * callers set and read the public fields directly.
 */
package app.identity.model;

// One row of the "user_identity" table.
public class IdentityDataModel {
    public int id;
    public String name;
    public String title;
    public String firstName;
    public String middleName;
    public String lastName;
    public String username;
    public String company;
    public String nationalInsuranceNumber;
    public String passportNumber;
    public String licenceNumber;
    public String email;
    public String phone;
    public String address1;
    public String address2;
    public String address3;
    public String cityTown;
    public String country;
    public String postcode;
    public String folderPath;
    public String fav;
    public String note;
    public String customField;
    public int ownerId;
    public String status;
    public int viewType;
}
