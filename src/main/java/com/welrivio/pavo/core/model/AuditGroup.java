package com.welrivio.pavo.core.model;

import java.util.HashSet;
import java.util.Set;

/**
 * A category of audits within a module. Audits of its classes below its level, or all of them
 * at level 9, are not recorded. Identity is the group name.
 */
public class AuditGroup extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 3349706105216637015L;

    private String name;
    private short level;
    private Module module;
    private Set<AuditClass> auditClasses = new HashSet<AuditClass>();

    public AuditGroup() {
    }

    public AuditGroup(String name, short level, Module module) {
        this.name = name;
        this.level = level;
        this.module = module;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short level) {
        this.level = level;
    }

    public Module getModule() {
        return module;
    }

    public void setModule(Module module) {
        this.module = module;
    }

    public Set<AuditClass> getAuditClasses() {
        return auditClasses;
    }

    /**
     * Sets the class's audit group as well, so both sides stay in step.
     */
    public void addAuditClass(AuditClass auditClass) {
        if (auditClass == null) {
            throw new IllegalArgumentException("AuditClass to be added must not be null!");
        }
        auditClass.setAuditGroup(this);
        auditClasses.add(auditClass);
    }

    public void removeAuditClass(AuditClass auditClass) {
        if (auditClass == null) {
            throw new IllegalArgumentException("AuditClass to be removed must not be null!");
        }
        auditClass.setAuditGroup(null);
        auditClasses.remove(auditClass);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuditGroup)) {
            return false;
        }
        return getName().equals(((AuditGroup) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
