/*
 * Models one access-control entry, which is a permission bit mask granted or refused to a sid on
 * an object identity. Entries sit in their object identity's aclEntries set, and that class's add
 * and remove methods set and clear the back-reference stored here. Equality and hashing both
 * dereference the sid and the object identity, so neither may be null while the entry is in a
 * hashed set.
 */
package com.welrivio.pavo.acegi.acls.model;

import com.welrivio.pavo.core.model.AbstractDomainModel;

public class AclEntry extends AbstractDomainModel {
    private static final long serialVersionUID = 1267688293968667766L;

    private AclSid sid;
    private AclObjectIdentity aclObjectIdentity;
    private int mask;
    private boolean granting;

    public AclEntry() {}

    public AclEntry(AclSid sid, AclObjectIdentity aclObjectIdentity, int mask, boolean granting) {
        this.sid = sid;
        this.aclObjectIdentity = aclObjectIdentity;
        this.mask = mask;
        this.granting = granting;
    }

    public AclSid getSid() {
        return sid;
    }

    public AclObjectIdentity getAclObjectIdentity() {
        return aclObjectIdentity;
    }

    /**
     * Package-private. In the shown code only AclObjectIdentity.addAclEntry and removeAclEntry
     * call it, which keeps both sides of the link in step.
     */
    void setAclObjectIdentity(AclObjectIdentity aclObjectIdentity) {
        this.aclObjectIdentity = aclObjectIdentity;
    }

    public int getMask() {
        return mask;
    }

    public boolean isGranting() {
        return granting;
    }

    /**
     * Granting is not compared, so two entries that differ only in granting are equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AclEntry)) return false;

        final AclEntry aclEntry = (AclEntry) o;

        if (getMask() != aclEntry.getMask()) return false;
        if (!getAclObjectIdentity().equals(aclEntry.getAclObjectIdentity())) return false;
        if (!getSid().equals(aclEntry.getSid())) return false;

        return true;
    }

    /**
     * Example: sid hash 7, identity hash 3, mask 4 gives (31*7+3)*31+4 = 6824.
     */
    public int hashCode() {
        int result;
        result = getSid().hashCode();
        result = 31 * result + getAclObjectIdentity().hashCode();
        result = 31 * result + getMask();
        return result;
    }
}
