/*
 * A named role that users hold, with an enable flag. addUser and removeUser change the user's role
 * set and this role's user set together. Equality and hash use only the name.
 */
package com.welrivio.pavo.core.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Identity is the role name; see equals and hashCode.
 */
public class Role extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = -2904389417224521437L;

    private String name;
    private String description;
    private boolean enable;
    private Set<User> users = new HashSet<User>();

    public Role() {
    }

    public Role(String name, String description, boolean enable) {
        this.name = name;
        this.description = description;
        this.enable = enable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * A plain flag; nothing in this class checks it before users are added.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public Set<User> getUsers() {
        return users;
    }

    /**
     * Adds the role to the user's roles as well, so both sides stay in step.
     */
    public void addUser(User user) {
        // Null is rejected before either side changes.
        if (user == null) {
            throw new IllegalArgumentException("User to be added must not be null!");
        }
        user.getRoles().add(this);
        users.add(user);
    }

    public void removeUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("User to be removed must not be null!");
        }
        user.getRoles().remove(this);
        users.remove(user);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Role)) {
            return false;
        }
        // Description and enable are not compared, so only the name decides identity. A null name
        // throws here.
        return getName().equals(((Role) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
