/*
 * Holds a user account with its login name, current password, personal details, validity dates,
 * status, roles, groups and string preferences. Each public constructor also creates a
 * UserPassword that points back at the user. The password flag methods delegate to that
 * UserPassword, and setPassword shifts the old password into its history. Role and group changes
 * update both sides of the link, and equality and hashing rest on the username alone.
 */
package com.welrivio.pavo.core.model;

import com.welrivio.pavo.core.util.UserStatus;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class User extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 4835535869976372577L;

    private String username;
    private String password;
    private String lastname;
    private String firstname;
    private String salutation;
    private String nric;
    private String nricType;
    private Address address;
    private Contact contact;
    private UserPassword userPassword;
    private Date effectiveDate;
    private Date expiryDate;
    private UserStatus status;
    /**
     * The collections start empty rather than null, so the add, remove and lookup methods work on
     * a freshly built user.
     */
    private Set<Role> roles = new HashSet<Role>();
    private Set<Group> groups = new HashSet<Group>();
    private Set<UserUnavailable> unavailables = new HashSet<UserUnavailable>();
    private Map<String, String> preferences = new HashMap<String, String>();

    /**
     * Leaves userPassword and status null, but the password flag methods below dereference
     * userPassword, so they need it non-null.
     */
    User() {
    }

    public User(String username, String password) {
        this.username = username;
        this.password = password;
        // The new UserPassword refers back to this user and starts changeable and expirable, with
        // no history.
        userPassword = new UserPassword(this);
        status = UserStatus.ACTIVE;
    }

    public User(String username, String password, String lastname,
                String firstname, String salutation, String nric, String nricType,
                Address address, Contact contact) {
        this.username = username;
        this.password = password;
        this.lastname = lastname;
        this.firstname = firstname;
        this.salutation = salutation;
        this.nric = nric;
        this.nricType = nricType;
        this.address = address;
        this.contact = contact;
        userPassword = new UserPassword(this);
        status = UserStatus.ACTIVE;
    }

    public User(String username, String password,
                String lastname, String firstname, String salutation, String nric,
                String nricType, Address address, Contact contact,
                Date effectiveDate, Date expiryDate) {
        this.username = username;
        this.password = password;
        this.lastname = lastname;
        this.firstname = firstname;
        this.salutation = salutation;
        this.nric = nric;
        this.nricType = nricType;
        this.address = address;
        this.contact = contact;
        this.effectiveDate = effectiveDate;
        this.expiryDate = expiryDate;
        userPassword = new UserPassword(this);
        // Unlike the two shorter constructors, which set ACTIVE, a user built with effective and
        // expiry dates starts INACTIVE.
        status = UserStatus.INACTIVE;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Package-private, so only model-package code changes the password. With keepHistory the old
     * values move down one slot: with current a, password2 b and password3 c, calling
     * setPassword(d, true, date) leaves d, a and b, and c is dropped. Without keepHistory the old
     * password is discarded and the history stays as it was. The next-change date is replaced in
     * both cases, even with null.
     */
    void setPassword(String password, boolean keepHistory,
                     Date nextPasswordChange) {
        if (keepHistory) {
            // password3 must take password2 before password2 is overwritten, or the older entry
            // would be lost.
            userPassword.setPassword3(userPassword.getPassword2());
            userPassword.setPassword2(this.password);
        }
        userPassword.setNextPasswordChange(nextPasswordChange);
        this.password = password;
    }

    /**
     * The password flags live on the UserPassword companion; these accessors only forward to it.
     */
    public boolean isPasswordChangeNow() {
        return userPassword.isChangeNow();
    }

    public void setPasswordChangeNow(boolean changeNow) {
        userPassword.setChangeNow(changeNow);
    }

    public boolean isPasswordChangeable() {
        return userPassword.isChangeable();
    }

    public void setPasswordChangeable(boolean changeable) {
        userPassword.setChangeable(changeable);
    }

    public boolean isPasswordExpirable() {
        return userPassword.isExpirable();
    }

    public void setPasswordExpirable(boolean expirable) {
        userPassword.setExpirable(expirable);
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getNric() {
        return nric;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public String getNricType() {
        return nricType;
    }

    public void setNricType(String nricType) {
        this.nricType = nricType;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Contact getContact() {
        return contact;
    }

    public void setContact(Contact contact) {
        this.contact = contact;
    }

    /**
     * Returns the live companion object, so changes made through it show up in this user's
     * password flags.
     */
    public UserPassword getUserPassword() {
        return userPassword;
    }

    public Date getEffectiveDate() {
        return effectiveDate;
    }

    public void setEffectiveDate(Date effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public UserStatus getStatus() {
        return status;
    }

    public void setStatus(UserStatus status) {
        this.status = status;
    }

    public Set<Role> getRoles() {
        return roles;
    }

    /**
     * Adds this user to the role's user collection as well, keeping both directions in step; a
     * null role is rejected before either side changes.
     */
    public void addRole(Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Role to be added must not be null!");
        }
        role.getUsers().add(this);
        roles.add(role);
    }

    public void removeRole(Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Role to be removed must not be null!");
        }
        role.getUsers().remove(this);
        roles.remove(role);
    }

    public Set<Group> getGroups() {
        return groups;
    }

    public void addGroup(Group group) {
        if (group == null) {
            throw new IllegalArgumentException("Group to be added must not be null!");
        }
        group.getUsers().add(this);
        groups.add(group);
    }

    public void removeGroup(Group group) {
        if (group == null) {
            throw new IllegalArgumentException("Group to be removed must not be null!");
        }
        group.getUsers().remove(this);
        groups.remove(group);
    }

    /**
     * Returns the backing set itself, so callers add or remove unavailability records directly.
     */
    public Set<UserUnavailable> getUnavailable() {
        return unavailables;
    }

    public String getPreference(String name) {
        return preferences.get(name);
    }

    /**
     * The key set is a live view: removing a name through it also removes that preference.
     */
    public Set<String> getPreferenceNames() {
        return preferences.keySet();
    }

    public void addPreference(String name, String value) {
        preferences.put(name, value);
    }

    /**
     * Returns the removed value, or null if the name was absent or mapped to null.
     */
    public String removePreference(String name) {
        return preferences.remove(name);
    }

    /**
     * Two users are equal when their usernames match, whatever their id, names or password; the
     * username must be non-null on this instance.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof User)) {
            return false;
        }

        final User user = (User) o;

        if (!getUsername().equals(user.getUsername())) {
            return false;
        }
        return true;
    }

    /**
     * Matches equals by hashing only the username, so changing the username while the user sits in
     * a hash-based set leaves it in the wrong bucket.
     */
    public int hashCode() {
        return getUsername().hashCode();
    }
}
