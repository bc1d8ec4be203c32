/*
 * A mutable bean for one user row. The no-argument constructor leaves the strings null and
 * facebookId 0, and CrushesActivity sets only the id before storing and sending it.
 */
package uk.co.cytato.crush.model;

/**
 * The app's user, as the user table stores it.
 */
public class User {
    private String id;
    private String firstName;
    private String surname;
    /**
     * An int, so an unset value reads as 0 rather than null and still goes into the registration
     * JSON.
     */
    private int facebookId;
    private String email;

    public User() {
    }

    @Override
    public String toString() {
        return "User [id=" + id + ", firstName=" + firstName + ", surname=" + surname +
                ", facebookId=" + facebookId + ", email=" + email + "]";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public int getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(int facebookId) {
        this.facebookId = facebookId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
