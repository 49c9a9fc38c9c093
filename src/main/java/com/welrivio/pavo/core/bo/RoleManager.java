/*
 * Declares role maintenance: create, update and delete by id, lookup by id, by name or all roles,
 * and adding or removing users on a role by their ids.
 */
package com.welrivio.pavo.core.bo;

import com.welrivio.pavo.core.model.Role;

import java.util.Collection;

public interface RoleManager {

    public abstract void createRole(Role role);

    public abstract void updateRole(Role role);

    public abstract int deleteRole(Long roleId);

    public abstract void assignUsersToRole(Long roleId, Long... userIds);

    public abstract void unassignUsersFromRole(Long roleId, Long... userIds);

    public abstract Role findRole(Long roleId);

    public abstract Role findRoleByName(String roleName);

    public abstract Collection<Role> findRoles();

}
