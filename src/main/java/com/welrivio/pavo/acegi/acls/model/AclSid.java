/*
 * Base for the sids that ACL entries and object owners refer to. Subclasses set identity through
 * their constructors, and equality and hashing use type and identity.
 */
package com.welrivio.pavo.acegi.acls.model;

import com.welrivio.pavo.core.model.AbstractDomainModel;

public abstract class AclSid extends AbstractDomainModel {
    private static final long serialVersionUID = -3127063292216969787L;

    protected Long identity;
    protected int type;
    protected String sidName;

    public Long getIdentity() {
        return identity;
    }

    public int getType() {
        return type;
    }

    public String getSidName() {
        return sidName;
    }

    public void setSidName(String sidName) {
        this.sidName = sidName;
    }

    /**
     * The instanceof check accepts any AclSid, so the concrete subclass plays no part, only type
     * and identity do. A null identity throws NullPointerException here and in hashCode.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AclSid)) return false;

        final AclSid aclSid = (AclSid) o;

        if (getType() != aclSid.getType()) return false;
        if (!getIdentity().equals(aclSid.getIdentity())) return false;

        return true;
    }

    public int hashCode() {
        int result;
        result = getIdentity().hashCode();
        result = 31 * result + getType();
        return result;
    }
}
