/*
 * A named group of users that also carries roles. User membership is kept on both sides: addUser
 * and removeUser update the user's group set first, then this group's set. Roles are held only on
 * this side. Equality and hash use the name alone.
 */
package com.welrivio.pavo.core.model;

import com.welrivio.pavo.core.util.GroupStatus;

import java.util.HashSet;
import java.util.Set;

/**
 * Identity is the group name; see equals and hashCode.
 */
public class Group extends AbstractAuditableDomainModel {

    private static final long serialVersionUID = 6120947830514361839L;

    private String name;
    private GroupStatus status;
    private Set<User> users = new HashSet<User>();
    private Set<Role> roles = new HashSet<Role>();

    public Group() {
    }

    public Group(String name, GroupStatus status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GroupStatus getStatus() {
        return status;
    }

    public void setStatus(GroupStatus status) {
        this.status = status;
    }

    public Set<User> getUsers() {
        return users;
    }

    /**
     * Adds the group to the user's groups as well, so both sides stay in step.
     */
    public void addUser(User user) {
        // A null user is rejected before either set is touched, so neither side is left
        // half-updated.
        if (user == null) {
            throw new IllegalArgumentException("User to be added must not be null!");
        }
        user.getGroups().add(this);
        users.add(user);
    }

    public void removeUser(User user) {
        if (user == null) {
            throw new IllegalArgumentException("User to be removed must not be null!");
        }
        user.getGroups().remove(this);
        users.remove(user);
    }

    public Set<Role> getRoles() {
        return roles;
    }

    /**
     * Unlike addUser, this changes only this side; the role's own users are left as they are.
     */
    public void addRole(Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Role to be added must not be null!");
        }
        roles.add(role);
    }

    public void removeRole(Role role) {
        if (role == null) {
            throw new IllegalArgumentException("Role to be removed must not be null!");
        }
        roles.remove(role);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Group)) {
            return false;
        }
        // Status, users and roles are ignored. A group whose name is null makes this throw
        // NullPointerException.
        return getName().equals(((Group) o).getName());
    }

    public int hashCode() {
        return getName().hashCode();
    }
}
