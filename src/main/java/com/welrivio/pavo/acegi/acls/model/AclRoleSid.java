/*
 * A sid that stands for a role. It is built from a numeric identity.
 */
package com.welrivio.pavo.acegi.acls.model;

public class AclRoleSid extends AclSid {
    private static final long serialVersionUID = -1271155867624829799L;

    public AclRoleSid() {}

    public AclRoleSid(Long identity) {
        this.identity = identity;
    }
}
