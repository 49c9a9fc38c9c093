/*
 * Holds one sign-in rule: a weekday number or a specific date, the owner it applies to (a user,
 * role or group, or the global flag), an enabled flag, and the time-of-day periods it allows.
 * Equality and hash both use day, date, global, user, role and group. Status and periods are left
 * out, so toggling status or editing periods keeps the rule's identity in a hash set.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * An access rule: on a weekday (day 1 Monday to 7 Sunday) or on one date, a user, a role, a group
 * or everyone (global) may sign in within its periods. Identity is the day or date with its owner.
 */
public class Access extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 8807301645310126520L;

    /**
     * Defaults to 0 until set.
     */
    private short day;
    private Date date;
    private boolean global;
    private boolean status;
    private User user;
    private Role role;
    private Group group;
    /**
     * Initialized empty, so getAccessPeriods returns null only after setAccessPeriods is given
     * null.
     */
    private Set<AccessPeriod> accessPeriods = new HashSet<AccessPeriod>();

    public Access() {
    }

    public short getDay() {
        return day;
    }

    public void setDay(short day) {
        this.day = day;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isGlobal() {
        return global;
    }

    public void setGlobal(boolean global) {
        this.global = global;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Role getRole() {
        return role;
    }

    public void setRole(Role role) {
        this.role = role;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Set<AccessPeriod> getAccessPeriods() {
        return accessPeriods;
    }

    public void setAccessPeriods(Set<AccessPeriod> accessPeriods) {
        this.accessPeriods = accessPeriods;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Access)) {
            return false;
        }
        final Access that = (Access) o;
        // Objects.equals lets date, user, role and group each be null on both sides. For example,
        // two global rules for day 3 with a null date and no owners compare equal.
        return getDay() == that.getDay() && isGlobal() == that.isGlobal()
                && Objects.equals(getDate(), that.getDate()) && Objects.equals(getUser(), that.getUser())
                && Objects.equals(getRole(), that.getRole()) && Objects.equals(getGroup(), that.getGroup());
    }

    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal rules land in the same bucket.
        return Objects.hash(getDay(), getDate(), isGlobal(), getUser(), getRole(), getGroup());
    }
}
