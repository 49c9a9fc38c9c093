/*
 * A user's absence from a start date to an end date. Identity is the user together with the start
 * date, so one user can have several periods as long as they start on different dates.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;
import java.util.Objects;

/**
 * A period, from startDate to endDate, in which a user is unavailable. Identity is the user with
 * the start date.
 */
public class UserUnavailable extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -7012906283117466034L;

    private User user;
    private Date startDate;
    private Date endDate;

    public UserUnavailable() {
    }

    /**
     * Leaves user null; set it before adding the object to a hash set, since the hash includes the
     * user.
     */
    public UserUnavailable(Date startDate, Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserUnavailable)) {
            return false;
        }
        final UserUnavailable that = (UserUnavailable) o;
        // End date is not compared, so extending a period keeps its identity. A null user or start
        // date matches only another null.
        return Objects.equals(getUser(), that.getUser()) && Objects.equals(getStartDate(), that.getStartDate());
    }

    public int hashCode() {
        return Objects.hash(getUser(), getStartDate());
    }
}
