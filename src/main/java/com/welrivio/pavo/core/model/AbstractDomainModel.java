/*
 * Base for model objects: a Long id, null until assigned, and a long version.
 */
package com.welrivio.pavo.core.model;

import java.io.Serializable;

public abstract class AbstractDomainModel implements DomainModel, Serializable {

    protected Long id = null;
    protected long version;

    public Long getId() {
        return id;
    }
}
