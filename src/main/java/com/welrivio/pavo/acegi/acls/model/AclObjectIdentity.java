/*
 * Represents one secured domain object, identified by its ACL class and numeric identity, with an
 * optional parent, owner and inherit flag. It owns the set of AclEntry objects for that object and
 * keeps each entry's back-reference pointing here as entries are added or removed. The constructor
 * also registers the new instance in its class's object identity collection.
 */
package com.welrivio.pavo.acegi.acls.model;

import com.welrivio.pavo.core.model.AbstractDomainModel;

import java.util.HashSet;
import java.util.Set;

public class AclObjectIdentity extends AbstractDomainModel {
    private static final long serialVersionUID = 2678999595975258477L;

    private AclClass aclClass;
    private Long identity;
    private AclObjectIdentity parent;
    private AclSid owner;
    private boolean inherit;

    /**
     * Hashed by AclEntry.hashCode, which reads each entry's object identity, so an entry must
     * point here while it is in this set.
     */
    private Set<AclEntry> aclEntries = new HashSet<AclEntry>();

    public AclObjectIdentity() {}

    public AclObjectIdentity(AclClass aclClass, Long identity, AclObjectIdentity parent, AclSid owner, boolean inherit) {
        this.aclClass = aclClass;
        this.identity = identity;
        this.parent = parent;
        this.owner = owner;
        this.inherit = inherit;
        
        // This runs after aclClass and identity are assigned, because adding to the collection may
        // call hashCode, which reads both fields. A null aclClass throws NullPointerException
        // here.
        aclClass.getAclObjectIdentities().add(this);
    }

    public AclClass getAclClass() {
        return aclClass;
    }

    public Long getIdentity() {
        return identity;
    }

    public AclObjectIdentity getParent() {
        return parent;
    }

    public void setParent(AclObjectIdentity parent) {
        this.parent = parent;
    }

    public AclSid getOwner() {
        return owner;
    }

    public void setOwner(AclSid owner) {
        this.owner = owner;
    }

    public boolean isInherit() {
        return inherit;
    }

    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    public Set<AclEntry> getAclEntries() {
        return aclEntries;
    }

    public void addAclEntry(AclEntry aclEntry) {
        if (aclEntry == null)
            throw new IllegalArgumentException("ACL entry to be added must not be null!");

        // The back-reference is set before add, because HashSet.add calls the entry's hashCode,
        // and that dereferences the entry's object identity.
        aclEntry.setAclObjectIdentity(this);
        aclEntries.add(aclEntry);
    }

    public void removeAclEntry(AclEntry aclEntry) {
        if (aclEntry == null)
            throw new IllegalArgumentException("ACL entry to be removed must not be null!");

        // Removed before the back-reference is cleared, since entry hashCode reads it.
        aclEntries.remove(aclEntry);
        aclEntry.setAclObjectIdentity(null);
    }

    /**
     * Only the class and identity are compared. Parent, owner, inherit and entries have no effect,
     * so two loaded copies of the same object are equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AclObjectIdentity)) return false;

        final AclObjectIdentity aclObjectIdentity = (AclObjectIdentity) o;

        if (!getAclClass().equals(aclObjectIdentity.getAclClass())) return false;
        if (!getIdentity().equals(aclObjectIdentity.getIdentity())) return false;

        return true;
    }

    /**
     * Example: class hash 5 and identity 10L (hash 10) give 31*5+10 = 165.
     */
    public int hashCode() {
        int result;
        result = getAclClass().hashCode();
        result = 31 * result + getIdentity().hashCode();
        return result;
    }
}
