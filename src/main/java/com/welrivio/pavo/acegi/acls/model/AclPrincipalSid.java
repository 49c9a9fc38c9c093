/*
 * A sid that stands for a principal. It is built from a numeric identity.
 */
package com.welrivio.pavo.acegi.acls.model;

public class AclPrincipalSid extends AclSid {
    private static final long serialVersionUID = -5329628350945445251L;

    public AclPrincipalSid() {}

    public AclPrincipalSid(Long identity) {
        this.identity = identity;
    }
}
