/*
 * Plain holder for the registration row: account e-mail, PIN, master password, security question
 * and answer, and status; the three getters just return their fields.
 */
package app.identity.model;

// One row of the "user_registration" table; password holds the PIN.
public class UserRegistrationModel {
    public int id;
    public String emailId;
    public String username;
    public String password;
    public String masterPassword;
    public String securityQuestion;
    public String securityAnswer;
    public String forgotPin;
    public String status;

    public int getId() {
        return id;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getPassword() {
        return password;
    }
}
