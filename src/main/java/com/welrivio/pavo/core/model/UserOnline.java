/*
 * Tracks one user's sign-in state: session id, address, login and logout times, a signed-in flag
 * and an attempt count. The public constructor sets the inherited id to the user's id, so the
 * record and the user share one key. Equality and hash use that id alone.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;

/**
 * The sign-in record of one user. Its id is the user's id, so it is read by user id.
 */
public class UserOnline extends AbstractDomainModel {

    private static final long serialVersionUID = 5650187745006372364L;

    private String sessionId;
    private String ip;
    private Date loginTime;
    private Date lastLoginTime;
    private Date logoutTime;
    private boolean login;
    private int loginAttempt;

    /**
     * Leaves id null; equals and hashCode throw until an id is assigned.
     */
    UserOnline() {
    }

    /**
     * A new record is signed in now.
     */
    public UserOnline(Long userId, String sessionId, String ip) {
        // Writes the inherited id field directly. A null userId leaves the record unable to be
        // compared.
        this.id = userId;
        this.sessionId = sessionId;
        this.ip = ip;
        // loginTime is the moment of construction. lastLoginTime and logoutTime stay null, and
        // loginAttempt stays 0.
        this.loginTime = new Date();
        this.login = true;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(Date loginTime) {
        this.loginTime = loginTime;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public Date getLogoutTime() {
        return logoutTime;
    }

    public void setLogoutTime(Date logoutTime) {
        this.logoutTime = logoutTime;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public int getLoginAttempt() {
        return loginAttempt;
    }

    public void setLoginAttempt(int loginAttempt) {
        this.loginAttempt = loginAttempt;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserOnline)) {
            return false;
        }
        // Only the id counts, so two records of the same user with different sessions are equal.
        return getId().equals(((UserOnline) o).getId());
    }

    public int hashCode() {
        return getId().hashCode();
    }
}
