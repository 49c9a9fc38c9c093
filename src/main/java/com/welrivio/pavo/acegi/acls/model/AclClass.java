/*
 * Stores a class name that ACL object identities hang off. Equality and hashing use only the class
 * name, so two instances with the same name are interchangeable in sets. A null className makes
 * equals and hashCode throw NullPointerException.
 */
package com.welrivio.pavo.acegi.acls.model;

import com.welrivio.pavo.core.model.AbstractDomainModel;

import java.util.HashSet;
import java.util.Set;

/**
 * A domain class whose objects carry ACLs, keyed by its fully qualified class name.
 */
public class AclClass extends AbstractDomainModel {
    private static final long serialVersionUID = -8562946402391874650L;

    private String className;

    /**
     * Starts empty and is handed out live by the getter. There is no setter, so callers add to
     * this set directly.
     */
    private Set<AclObjectIdentity> aclObjectIdentities = new HashSet<AclObjectIdentity>();

    public AclClass() {}

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Set<AclObjectIdentity> getAclObjectIdentities() {
        return aclObjectIdentities;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AclClass)) return false;

        return getClassName().equals(((AclClass) o).getClassName());
    }

    public int hashCode() {
        return getClassName().hashCode();
    }
}
