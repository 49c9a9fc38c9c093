/*
 * A sid that stands for a group. It adds a group reference and takes equality and hashing from
 * AclSid.
 */
package com.welrivio.pavo.acegi.acls.model;

import com.welrivio.pavo.core.model.Group;

public class AclGroupSid extends AclSid {
    private static final long serialVersionUID = 7242261205559323245L;

    private Group group;

    public AclGroupSid() {}

    public AclGroupSid(Long identity) {
        this.identity = identity;
    }

    public Group getGroup() {
        return group;
    }
}
