/*
 * Holds one vault entry for the lists; each setter only assigns its field and checks nothing, so
 * any value, null included, is stored as given.
 */
package app.identity.model;

// A row of the "data" table as the lists show it; viewType 1 is a data row, any other value an ad row.
public class MyVaultDataModel {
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
     * Kept as a String here while DataModel stores ownerId as an int, so code copying between the
     * two must format or parse it.
     */
    public String ownerId;
    public String status;
    /**
     * Defaults to 1, so an entry built without calling setViewType is shown as a data row, not an
     * ad row.
     */
    public int viewType = 1;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
