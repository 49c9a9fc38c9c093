package com.welrivio.pavo.core.dao;

import com.welrivio.pavo.core.model.Role;

/**
 * Role Data Access Object (GenericDAO) interface.
 * This is used to get role information from the database.
 */
public interface RoleDAO extends GenericDAO<Role, Long> {

    /**
     * Finds role by rolename
     *
     * @param rolename rolename
     * @return role properties
     */
    public Role findRoleByName(String rolename);

}
