package com.welrivio.pavo.core.model;

import java.util.Objects;

/**
 * One audited event: a message key with its arguments as a JSON array, filed under an audit
 * group. createdOn is stamped by the database when the audit is stored.
 */
public class Audit extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -1770243311858622893L;

    private AuditGroup auditGroup;
    private String messageKey;
    private String arguments;

    public Audit() {
    }

    public AuditGroup getAuditGroup() {
        return auditGroup;
    }

    public void setAuditGroup(AuditGroup auditGroup) {
        this.auditGroup = auditGroup;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Audit)) {
            return false;
        }
        final Audit that = (Audit) o;
        return Objects.equals(getMessageKey(), that.getMessageKey())
                && Objects.equals(getArguments(), that.getArguments())
                && Objects.equals(getCreatedOn(), that.getCreatedOn());
    }

    public int hashCode() {
        return Objects.hash(getMessageKey(), getArguments(), getCreatedOn());
    }
}
