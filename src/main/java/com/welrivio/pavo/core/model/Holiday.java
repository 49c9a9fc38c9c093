/*
 * A dated holiday with a description, identified by its date.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;

/**
 * A public holiday, which is not a working day. Identity is its date.
 */
public class Holiday extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -8075342919526617392L;

    private Date date;
    private String description;

    public Holiday() {
    }

    public Holiday(Date date, String description) {
        this.date = date;
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Holiday)) {
            return false;
        }
        // Compares millisecond values, so the time-of-day part counts: the same day at two
        // different times is not equal. Both dates must be non-null.
        return getDate().getTime() == ((Holiday) o).getDate().getTime();
    }

    public int hashCode() {
        // Date.hashCode is derived from getTime, which matches the millisecond comparison above.
        return getDate().hashCode();
    }
}
