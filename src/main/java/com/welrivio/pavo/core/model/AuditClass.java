package com.welrivio.pavo.core.model;

/*
 * Need to check if this table and
 * its relationship to Group and User is correct.
 */
public class AuditClass extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -4526496581789281164L;

    /**
     * Controls the action and category.
     */
    private AuditGroup auditGroup;
    /**
     * Name of class containing the action.
     */
    private String className;

    public AuditGroup getAuditGroup() {
        return auditGroup;
    }

    public void setAuditGroup(AuditGroup auditGroup) {
        this.auditGroup = auditGroup;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Equality rests on className alone, so two records with the same className but different
     * audit groups are equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AuditClass)) return false;

        final AuditClass that = (AuditClass) o;

        // A null className throws NullPointerException here and in hashCode.
        if (!getClassName().equals(that.getClassName()))
            return false;

        return true;
    }

    /**
     * Hashed on className, so changing it while the record sits in a hash set loses the entry.
     */
    public int hashCode() {
        return getClassName().hashCode();
    }
}
