/*
 * Adds the Auditable creator and last-updater ids and timestamps to the id and version of
 * AbstractDomainModel; they are read-only here, and because the fields are protected, subclasses
 * or same-package code assign them.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;

public abstract class AbstractAuditableDomainModel extends AbstractDomainModel
        implements Auditable {

    protected Long createdBy;
    protected Date createdOn;
    protected Long updatedBy;
    protected Date updatedOn;

    public Long getCreatedBy() {
        return createdBy;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public Long getUpdatedBy() {
        return updatedBy;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }
}
