/*
 * Keeps a user's two previous passwords, the date of the next required change, and three flags:
 * change now, changeable and expirable. User creates it with a back-reference and shifts the
 * history through the package-private setters. Outside the model package, the history is therefore
 * read-only.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;

public class UserPassword extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 4386933923937953404L;

    /**
     * password2 holds the password before the current one and password3 holds the one before that,
     * as User.setPassword fills them.
     */
    private String password2;
    private String password3;
    private Date nextPasswordChange;
    private boolean changeNow;
    private boolean changeable;
    private boolean expirable;
    private User user;

    UserPassword() {
    }

    /**
     * A new instance is changeable and expirable, with changeNow false and no history or
     * next-change date.
     */
    UserPassword(User user) {
        this.user = user;
        this.changeable = true;
        this.expirable = true;
    }

    public String getPassword2() {
        return password2;
    }

    void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getPassword3() {
        return password3;
    }

    void setPassword3(String password3) {
        this.password3 = password3;
    }

    public Date getNextPasswordChange() {
        return nextPasswordChange;
    }

    void setNextPasswordChange(Date nextPasswordChange) {
        this.nextPasswordChange = nextPasswordChange;
    }

    public boolean isChangeNow() {
        return changeNow;
    }

    public void setChangeNow(boolean changeNow) {
        this.changeNow = changeNow;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public boolean isExpirable() {
        return expirable;
    }

    public void setExpirable(boolean expirable) {
        this.expirable = expirable;
    }

    /**
     * Copies only the history and the next-change date from the argument; the flags and the owning
     * user stay as they were.
     */
    void copy(UserPassword passwordHistory) {
        this.password2 = passwordHistory.getPassword2();
        this.password3 = passwordHistory.getPassword3();
        this.nextPasswordChange = passwordHistory.getNextPasswordChange();
    }

    /**
     * Equality compares the history and the next-change date, null-safely; the flags and the user
     * are ignored, so two fresh instances with no history are equal.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserPassword)) {
            return false;
        }

        final UserPassword that = (UserPassword) o;

        if (getNextPasswordChange() != null ? !getNextPasswordChange().equals(that.getNextPasswordChange()) : that.getNextPasswordChange() != null) {
            return false;
        }
        if (getPassword2() != null ? !getPassword2().equals(that.getPassword2()) : that.getPassword2() != null) {
            return false;
        }
        if (getPassword3() != null ? !getPassword3().equals(that.getPassword3()) : that.getPassword3() != null) {
            return false;
        }

        return true;
    }

    /**
     * Combines the same three fields as equals with the usual multiply-by-31 scheme, with null
     * counting as zero.
     */
    public int hashCode() {
        int result;
        result = (getPassword2() != null ? getPassword2().hashCode() : 0);
        result = 31 * result + (getPassword3() != null ? getPassword3().hashCode() : 0);
        result = 31 * result + (getNextPasswordChange() != null ? getNextPasswordChange().hashCode() : 0);
        return result;
    }
}
