/*
 * Read-only audit data: who created and who last updated an object, and when.
 */
package com.welrivio.pavo.core.model;

import java.util.Date;

public interface Auditable {

    public Long getCreatedBy();

    public Date getCreatedOn();

    public Long getUpdatedBy();

    public Date getUpdatedOn();
}
